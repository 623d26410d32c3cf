package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//====================================================
// 家族界面
//====================================================
/**
 * The family (clan) window. Without a family it offers create, join by name and the family list;
 * with one it shows the family record, the member and applicant pages and the welfare window
 * (blessing draw, donation, family skills). Every request holds lock 1004 until its reply is read.
 */
public final class FamilyPanel {
	/** True until the first family window of a session has asked for its data. */
	public static boolean enabled = true;
	/** The first blessing request of a session sends 60062, later ones 60063. */
	public static boolean firstOpen = true;
	/** Leader name of the last family record read. */
	public static String lastError = null;

	/** Contribution and growth gained per donation, by tier. */
	static final class RewardConfig {
		public int contributionTier0;
		public int contributionTier1;
		public int contributionTier2;
		public int growthTier0;
		public int growthTier1;
		public int growthTier2;
	}

	public Container familyPanel = null;	// 家族主界面
	public Container panel = null;			// 家族福利
	public Container dialog = null;			// 捐献
	public Container detailMenu = null;		// 家族列表
	public Container listPopup = null;		// 家族详情
	public Container skillDetailPopup = null;
	public Container difficultyPopup = null;	// 捐献方式
	public Container confirmPanel = null;	// 祈福结果
	public ConfirmDialog modeToggle = null;	// 家族祈福
	public ScrollList listScroll = null;
	public ScrollList applicantSelector = null;
	public ScrollList familySelector = null;
	public ScrollList selector = null;
	/** 0 while the family window of a member is the one to return to, 1 otherwise. */
	public int mode = 1;

	public TextArea donateAmountLabel = null;
	public TextArea contributionLabel = null;
	public TextArea growthLabel = null;
	public TextField createNameField = null;
	public TextField familyNameField = null;

	public Bitmap buttonImage = null;
	public Bitmap buttonHoverImage = null;
	public Bitmap tabImage = null;
	public Bitmap tabHoverImage = null;
	private Bitmap closeImage = null;
	private ButtonWidget prevButton = null;
	private ButtonWidget inviteButton = null;
	private ButtonWidget nextButton = null;
	private TextArea pageText = null;
	public String[] tabLabels = { "家族信息", "家族成员", "入族申请", "家族福利" };

	public int donateCount = 1;
	public long donateAmount = 0;
	public RewardConfig rewardConfig = new RewardConfig();
	/** Name of the family being created (5502). */
	public String applyName = null;
	/** Declaration or notice being saved (476/477). */
	public String pendingName = null;

	public FamilyMember[] applicants = null;
	public String[] voteOptions = { "同意加入", "拒绝加入" };
	/** Own rank in the family: 0 none, 1 member, 2 leader. */
	public byte myRole = 0;
	public FamilyMember[] members = null;
	/** Member menu by the target's rank: [0] anyone, [1] a member, [2] an elder (leader only). */
	public String[][] rankActions = { { "查看信息", "私聊" },
			{ "查看信息", "私聊", "转让族长", "开除成员" },
			{ "查看信息", "私聊", "开除成员" } };
	public FamilyInfo[] listFamilies = null;
	private FamilyInfo info = null;

	public int applyPage = 0;
	public int applyPageIndex = 0;
	public int applyPageCount = 0;
	public int applyPageSize = 10;
	public int currentPage = 0;
	public int pageCount = 0;
	/** The member page size 482 sends, where 471 and 478 send listPageSize and applyPageSize. */
	public byte listType = 10;
	public int listPage = 0;
	public int listTotal = 0;
	public int listPageSize = 10;

	public int drawsRemaining = 0;
	public int drawContribution = 0;

	public int clanLevel = 0;
	public int selectedSkill = 0;
	public int selectedCost = 0;
	public boolean upgradeMode = false;
	private String[] skillKeys = null;
	public int[] skillUnlocked = null;
	public int[] skillRequiredLevel = null;
	public int[] skillCost = null;
	public Bitmap[] skillIcons = null;
	public int[] skillLefts = null;
	public int[] skillTops = null;
	public String[] skillHints = null;
	public byte[] skillStates = null;
	public int[] resetCost = null;
	public Bitmap[] resetIcons = null;
	public int[] resetLefts = null;
	public int[] resetTops = null;
	public String[] resetHints = null;

	public final void loadImages() {
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		buttonHoverImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		tabHoverImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		closeImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
	}

	/**
	 * 0 opens the family window: the member page of the own family, or the join/create window
	 * without one. 1 opens the blessing dialog.
	 */
	public final void open(byte openMode) {
		if (enabled) {
			// First window of a session: what an earlier session read is not shown again.
			enabled = false;
			firstOpen = true;
			info = null;
			skillIcons = null;
			drawsRemaining = 0;
			drawContribution = 0;
		}
		if (openMode == 1) {
			showBlessDialog();
			return;
		}
		if (GameActivity.getInstance().stage.familyRole == 0) {
			buildJoinWindow();
		} else {
			requestMembers((short) 0);
		}
	}

	/** Closes every family window and asks again for what the family window shows. */
	public final void resetState() {
		closeAll(this);
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		currentPage = 0;
		applyPage = 0;
		applyPageIndex = 0;
		listPage = 0;
		open((byte) 0);
	}

	private void requestMembers(short page) {
		PacketSender sender = GameActivity.getInstance().getKeyState();
		if (!sender.isLocked(Integer.valueOf(1004))) {
			sender.recordLock(Integer.valueOf(1004));
			sender.sendCommand482(page, listType);
		}
	}

	private static void closeAll(FamilyPanel p) {
		ControlManager cm = ControlManager.getSharedInstance();
		Container[] windows = { p.familyPanel, p.panel, p.dialog, p.detailMenu, p.listPopup,
				p.skillDetailPopup, p.difficultyPopup, p.confirmPanel };
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] != null && cm.containsControl(windows[i])) {
				cm.removeControl(windows[i]);
			}
		}
		if (p.modeToggle != null && cm.containsControl(p.modeToggle)) {
			cm.removeControl(p.modeToggle);
		}
	}

	/** Runs after the close button took the family window off the screen. */
	public static void closePanel(FamilyPanel p) {
		closeAll(p);
		p.mode = 1;
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
	}

	/** The notice field got its text: it keeps at most 30 characters. */
	public static void closeTextInput(TextField field) {
		limitText(field, "家族公告");
	}

	/** The declaration field got its text: it keeps at most 30 characters. */
	public static void clearGardenEdit(TextField field) {
		limitText(field, "家族宣言");
	}

	private static void limitText(TextField field, String what) {
		String text = field.getText2();
		if (text != null && text.length() > 30) {
			field.setText(text.substring(0, 30));
			GameActivity.getInstance().showDelayed(what + "不能超过30个字", 0);
		}
	}

	// A new window with a title frame and a close button using the given listener.
	private Container newWindow(String title, int width, int height, Lifecycle closeListener) {
		Container window = new Container(width, height);
		window.setModal(true);
		TitleFrame frame = new TitleFrame(title, window);
		window.addChild(frame);
		ScrollableImage close = new ScrollableImage(closeImage);
		close.attachTo(frame, 10, 10);
		close.setPadding(20, 20);
		close.setClickListener(closeListener);
		window.addChild(close);
		return window;
	}

	private ButtonWidget newButton(String text, Lifecycle listener) {
		ButtonWidget button = new ButtonWidget(text, buttonImage);
		button.setPressedImage(buttonHoverImage);
		// The pager buttons start without a listener (Widget.setClickListener rejects null).
		if (listener != null) {
			button.setClickListener(listener);
		}
		return button;
	}

	// One list row showing the given columns side by side.
	private static Panel newRow(int width, String[] columns) {
		Panel row = new Panel();
		row.disableAutoSize();
		row.setSizeNoRefresh(width, 34);
		TextArea previous = null;
		for (int i = 0; i < columns.length; i++) {
			TextArea cell = new TextArea(columns[i], width / columns.length);
			if (previous == null) {
				cell.attachTo(row, 6, 6);
			} else {
				cell.attachTo(previous, 6, 10);
			}
			row.addChild(cell);
			previous = cell;
		}
		return row;
	}

	/** The window of a player with no family: create, join by name, the family list. */
	private void buildJoinWindow() {
		if (familyPanel != null) {
			ControlManager.getSharedInstance().removeControl(familyPanel);
		}
		familyPanel = newWindow("家族", GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60,
				new ClosePanelAction(this));
		mode = 1;
		listScroll = null;
		TextArea hint = new TextArea("您还没有加入家族。输入家族名称申请加入，或创建自己的家族。",
				familyPanel.getWidth() - 40, 60);
		hint.attachTo(familyPanel, 17, 17, 0, 50);
		familyPanel.addChild(hint);
		familyNameField = new TextField(familyPanel.getWidth() / 2, 40, familyPanel);
		familyNameField.attachTo(hint, 17, 33, 0, 10);
		familyPanel.addChild(familyNameField);
		ButtonWidget apply = newButton("申请加入", new InviteFamilyAction(this));
		apply.attachTo(familyNameField, 6, 10, 10, 0);
		familyPanel.addChild(apply);
		ButtonWidget create = newButton("创建家族", new CreateFamilyDialogAction(this));
		create.attachTo(familyPanel, 36, 36, 15, -15);
		familyPanel.addChild(create);
		ButtonWidget list = newButton("家族列表", new ClanListAction(this));
		list.attachTo(familyPanel, 40, 40, -15, -15);
		familyPanel.addChild(list);
		ControlManager.getSharedInstance().addControl(familyPanel);
	}

	/** Asks for a page of the family list (471). */
	final void requestFamilyList(short page) {
		GameActivity.getInstance().getKeyState().sendCommand471Once(page, listPageSize);
	}

	/** The family window of a member: the family record, the tabs and the member page. */
	private void buildFamilyWindow() {
		if (familyPanel != null) {
			ControlManager.getSharedInstance().removeControl(familyPanel);
		}
		familyPanel = newWindow(info.name, GameActivity.screenWidth * 3 / 4, GameActivity.screenHeight - 40,
				new ClosePanelAction(this));
		mode = 0;
		ButtonWidget previousTab = null;
		for (int i = 0; i < tabLabels.length; i++) {
			ButtonWidget tab = new ButtonWidget(tabLabels[i], tabImage);
			tab.setPressedImage(tabHoverImage);
			tab.setClickListener(new PageSelectAction(this, i));
			if (previousTab == null) {
				tab.attachTo(familyPanel, 20, 20, 15, 45);
			} else {
				tab.attachTo(previousTab, 6, 10, 5, 0);
			}
			familyPanel.addChild(tab);
			previousTab = tab;
		}
		FramePanel box = new FramePanel(familyPanel.getWidth() - 30, familyPanel.getHeight() - 90
				- tabImage.getHeight() - 2 * buttonImage.getHeight());
		box.setUseFillColor(true);
		box.attachTo(familyPanel, 17, 17, 0, 50 + tabImage.getHeight() + 10);
		familyPanel.addChild(box);
		listScroll = new ScrollList(box.getWidth() - 10, box.getHeight() - 10);
		listScroll.attachTo(box, 3, 3);
		listScroll.setSpacing(6);
		familyPanel.addChild(listScroll);
		prevButton = newButton("上一页", null);
		prevButton.attachTo(box, 20, 36, 0, 5);
		familyPanel.addChild(prevButton);
		pageText = new TextArea("", 80);
		pageText.attachTo(prevButton, 6, 10, 10, 0);
		familyPanel.addChild(pageText);
		nextButton = newButton("下一页", null);
		nextButton.attachTo(pageText, 6, 10, 10, 0);
		familyPanel.addChild(nextButton);
		showInfoPage();
		ButtonWidget refresh = newButton("刷新", new ClanListRefreshAction(this));
		refresh.attachTo(familyPanel, 36, 36, 15, -15);
		familyPanel.addChild(refresh);
		if (myRole == 2) {
			if (info.dissolveTime > 0) {
				ButtonWidget cancel = newButton("取消解散", new CancelDisbandRequestAction(this));
				cancel.attachTo(familyPanel, 33, 33, 0, -15);
				familyPanel.addChild(cancel);
			} else {
				ButtonWidget disband = newButton("解散家族", new DisbandConfirmAction(this));
				disband.attachTo(familyPanel, 33, 33, 0, -15);
				familyPanel.addChild(disband);
			}
		} else {
			ButtonWidget impeach = newButton("弹劾族长", new ClanImpeachAction(this));
			impeach.attachTo(familyPanel, 33, 33, 0, -15);
			familyPanel.addChild(impeach);
		}
		ButtonWidget leave = newButton("退出家族", new LeaveConfirmAction(this));
		leave.attachTo(familyPanel, 40, 40, -15, -15);
		familyPanel.addChild(leave);
		ControlManager.getSharedInstance().addControl(familyPanel);
	}

	/** Shows a confirm dialog whose button 1 sends 490 (disband) or 488 (leave). */
	final void confirmLeave(boolean disband) {
		ConfirmDialog confirm = new ConfirmDialog(disband ? "解散家族" : "退出家族",
				disband ? "确定要解散家族吗？" : "确定要退出家族吗？", "确定", "返回");
		if (disband) {
			confirm.setClickListener(new ClanApplyAction(this, confirm));
		} else {
			confirm.setClickListener(new ClanLeaveAction(this, confirm));
		}
		ControlManager.getSharedInstance().addControl(confirm);
	}

	/** The family record lines, with the edit buttons and the invite field. */
	private void showInfoPage() {
		listScroll.clear();
		// Info rows answer no tap (Widget.setClickListener rejects null).
		listScroll.setClickListener(new NoAction());
		showPager(null, null, 0, 0);
		if (myRole == 2) {
			// The leader's edit buttons come first, where the list shows them without scrolling.
			Panel edit = new Panel();
			edit.disableAutoSize();
			edit.setSizeNoRefresh(listScroll.getWidth(), buttonImage.getHeight() + 10);
			ButtonWidget declaration = newButton("修改宣言", new FamilyDeclarationEditListener(this));
			declaration.attachTo(edit, 6, 6, 5, 5);
			edit.addChild(declaration);
			ButtonWidget notice = newButton("修改公告", new ClanNoticeEditAction(this));
			notice.attachTo(declaration, 6, 10, 10, 0);
			edit.addChild(notice);
			listScroll.addItem(edit);
			// A field in a list row gets no input (lists hand on no onMotion): the invite field and
			// its button take the hidden pager's place.
			createNameField = new TextField(listScroll.getWidth() / 2, 40, familyPanel);
			createNameField.attachTo(prevButton, 6, 6);
			familyPanel.addChild(createNameField);
			inviteButton = newButton("邀请玩家", new CreateNameSubmitAction(this));
			inviteButton.attachTo(createNameField, 6, 10, 10, 0);
			familyPanel.addChild(inviteButton);
		}
		String[] lines = info.getSummary();
		for (int i = 0; i < lines.length; i++) {
			listScroll.addItem(newRow(listScroll.getWidth(), new String[] { lines[i] }));
		}
		if (info.dissolveTime > 0) {
			listScroll.addItem(newRow(listScroll.getWidth(), new String[] { "<mark c=FF7F00>家族解散中</mark>" }));
		}
	}

	/** Tab buttons of the family window. */
	public static void dispatchTabAction(FamilyPanel p, int index, String[] labels) {
		String label = labels[index];
		PacketSender sender = GameActivity.getInstance().getKeyState();
		if (label.equals("家族信息")) {
			if (p.info != null) {
				p.showInfoPage();
			}
		} else if (label.equals("家族成员")) {
			p.requestMembers((short) 0);
		} else if (label.equals("入族申请")) {
			if (!sender.isLocked(Integer.valueOf(1004))) {
				sender.recordLock(Integer.valueOf(1004));
				sender.sendCommand478((short) 0, p.applyPageSize);
			}
		} else if (label.equals("家族福利")) {
			p.showWelfarePanel();
		}
	}

	/**
	 * Reply to 482: own rank, the family record, then a member page: short page, short page count,
	 * byte count, and per member long id, UTF name, byte rank.
	 */
	public final void readMemberPage(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		try {
			myRole = dis.readByte();
			info = new FamilyInfo(this);
			info.id = dis.readLong();
			info.readFrom(dis);
			currentPage = dis.readShort();
			pageCount = dis.readShort();
			int count = dis.readByte();
			members = new FamilyMember[count];
			for (int i = 0; i < count; i++) {
				members[i] = new FamilyMember(this);
				members[i].memberId = dis.readLong();
				members[i].memberName = dis.readUTF();
				members[i].rank = dis.readByte();
			}
			clanLevel = info.level;
			if (mode != 0 || !ControlManager.getSharedInstance().containsControl(familyPanel)) {
				buildFamilyWindow();
			}
			showMemberPage();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	private static final String[] RANK_NAMES = { "成员", "成员", "长老", "族长" };

	private void showMemberPage() {
		listScroll.clear();
		selector = listScroll;
		listScroll.setClickListener(new TargetSelectListener(this));
		for (int i = 0; i < members.length; i++) {
			listScroll.addItem(newRow(listScroll.getWidth(), new String[] { members[i].memberName,
					RANK_NAMES[members[i].rank & 3] }));
		}
		showPager(new FamilyPrevPageListener(this), new FamilyNextPageListener(this), currentPage, pageCount);
	}

	// The page buttons under the list act on the page shown; without listeners they are hidden.
	private void showPager(Lifecycle prev, Lifecycle next, int page, int count) {
		boolean shown = prev != null;
		// The leader's invite field and button stand in the pager's place on the info page only.
		familyPanel.removeChild(createNameField);
		familyPanel.removeChild(inviteButton);
		if (shown) {
			prevButton.setClickListener(prev);
			nextButton.setClickListener(next);
		}
		prevButton.setVisible(shown);
		nextButton.setVisible(shown);
		prevButton.setTouchable(shown);
		nextButton.setTouchable(shown);
		pageText.setVisible(shown);
		pageText.setText((page + 1) + "/" + (count > 0 ? count : 1));
	}

	/**
	 * Reply to 478: short page, short page count, byte count, and per applicant long id, UTF
	 * name, byte rank.
	 */
	public final void readApplicantPage(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		try {
			applyPage = dis.readShort();
			applyPageIndex = applyPage;
			applyPageCount = dis.readShort();
			int count = dis.readByte();
			applicants = new FamilyMember[count];
			for (int i = 0; i < count; i++) {
				applicants[i] = new FamilyMember(this);
				applicants[i].memberId = dis.readLong();
				applicants[i].memberName = dis.readUTF();
				applicants[i].rank = dis.readByte();
			}
			if (listScroll == null) {
				return;
			}
			listScroll.clear();
			applicantSelector = listScroll;
			listScroll.setClickListener(new OpenMemberMenuAction(this));
			for (int i = 0; i < count; i++) {
				listScroll.addItem(newRow(listScroll.getWidth(), new String[] { applicants[i].memberName }));
			}
			showPager(new PrevPageAction(this), new NextPageAction(this), applyPage, applyPageCount);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * A member row was picked: items[menuIndex] is the action. 开除 asks before 489, 转让族长 before
	 * 494.
	 */
	public final void sendMemberCommand(int menuIndex, String[] items) {
		FamilyMember member = members[selector.getSelectedIndex()];
		String action = items[menuIndex];
		if (action.equals("查看信息")) {
			GameActivity.getInstance().getKeyState().sendCommand145Once(member.memberId);
		} else if (action.equals("私聊")) {
			PlayerActionMenu.openPrivateChat(member.memberId, member.memberName);
		} else if (action.equals("转让族长")) {
			ConfirmDialog confirm = new ConfirmDialog("转让族长", "确定将族长转让给" + member.memberName + "吗？", "确定", "返回");
			confirm.setClickListener(new SendCommand494Listener(this, confirm, member.memberId));
			ControlManager.getSharedInstance().addControl(confirm);
		} else if (action.equals("开除成员")) {
			ConfirmDialog confirm = new ConfirmDialog("开除成员", "确定将" + member.memberName + "开除出家族吗？", "确定", "返回");
			confirm.setClickListener(new SendLongCommandListener(this, confirm, member.memberId));
			ControlManager.getSharedInstance().addControl(confirm);
		}
	}

	/**
	 * Reply to 471: short page, short page count, byte count, and per family long id and the
	 * family record.
	 */
	public final void readFamilyList(DataInputStream dis) {
		try {
			listPage = dis.readShort();
			listTotal = dis.readShort();
			int count = dis.readByte();
			listFamilies = new FamilyInfo[count];
			for (int i = 0; i < count; i++) {
				listFamilies[i] = new FamilyInfo(this);
				listFamilies[i].id = dis.readLong();
				listFamilies[i].readFrom(dis);
			}
			if (detailMenu != null) {
				ControlManager.getSharedInstance().removeControl(detailMenu);
			}
			if (familyPanel != null) {
				ControlManager.getSharedInstance().removeControl(familyPanel);
			}
			detailMenu = newWindow("家族列表", GameActivity.screenWidth * 3 / 4, GameActivity.screenHeight - 40,
					new CloseFamilyMenuAction(this));
			familySelector = new ScrollList(detailMenu.getWidth() - 30,
					detailMenu.getHeight() - 100 - buttonImage.getHeight());
			familySelector.attachTo(detailMenu, 17, 17, 0, 50);
			familySelector.setSpacing(6);
			familySelector.setClickListener(new OpenFamilyDetailMenuAction(this));
			for (int i = 0; i < count; i++) {
				familySelector.addItem(newRow(familySelector.getWidth(), new String[] { listFamilies[i].name,
						"等级" + listFamilies[i].level, listFamilies[i].memberCount + "/" + listFamilies[i].memberLimit }));
			}
			detailMenu.addChild(familySelector);
			ButtonWidget prev = newButton("上一页", new PrevRecordPageAction(this));
			prev.attachTo(detailMenu, 36, 36, 15, -15);
			detailMenu.addChild(prev);
			TextArea pageText = new TextArea((listPage + 1) + "/" + (listTotal > 0 ? listTotal : 1));
			pageText.attachTo(detailMenu, 33, 33, 0, -20);
			detailMenu.addChild(pageText);
			ButtonWidget next = newButton("下一页", new NextRecordPageAction(this));
			next.attachTo(detailMenu, 40, 40, -15, -15);
			detailMenu.addChild(next);
			ControlManager.getSharedInstance().addControl(detailMenu);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** Reply to 60046: long id and the family record of another family, shown as its details. */
	public final void readFamilyDetail(DataInputStream dis) {
		try {
			FamilyInfo detail = new FamilyInfo(this);
			detail.id = dis.readLong();
			detail.readFrom(dis);
			if (listPopup != null) {
				ControlManager.getSharedInstance().removeControl(listPopup);
			}
			listPopup = newWindow(detail.name, GameActivity.screenWidth / 2, GameActivity.screenHeight - 60,
					new RefreshFamilyListAction(this));
			String[] summary = detail.getSummary();
			String[] details = detail.getDetails();
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < summary.length; i++) {
				text.append(summary[i]).append('`');
			}
			for (int i = 0; i < details.length; i++) {
				text.append(details[i]).append('`');
			}
			TextArea body = new TextArea(text.toString(), listPopup.getWidth() - 30, listPopup.getHeight() - 70);
			body.attachTo(listPopup, 17, 17, 0, 50);
			listPopup.addChild(body);
			ControlManager.getSharedInstance().addControl(listPopup);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * A leader invites this player: long id and the family record. Button 1 agrees, button 2
	 * refuses (sendLeaderHandle 0/1).
	 */
	public final void readInvite(DataInputStream dis) {
		try {
			FamilyInfo family = new FamilyInfo(this);
			family.id = dis.readLong();
			family.readFrom(dis);
			ConfirmDialog confirm = new ConfirmDialog("家族邀请", family.leaderName + "邀请您加入家族"
					+ family.name + "（等级" + family.level + "）", "同意", "返回", "拒绝");
			confirm.setClickListener(new FamilyAgreeAction(this, confirm, family));
			ControlManager.getSharedInstance().addControl(confirm);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * A request the leader must answer (493): byte kind (0 asks to accept, 1 asks to reject), long
	 * player id, UTF text.
	 */
	public final void readJoinRequest(DataInputStream dis) {
		try {
			byte kind = dis.readByte();
			long playerId = dis.readLong();
			String text = dis.readUTF();
			ConfirmDialog confirm = new ConfirmDialog("家族申请", text, "确定", "返回");
			if (kind == 0) {
				confirm.setClickListener(new ClanRewardAcceptAction(this, confirm, playerId));
			} else {
				confirm.setClickListener(new ClanRewardRejectAction(this, confirm, playerId));
			}
			ControlManager.getSharedInstance().addControl(confirm);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Reply to a family request (476, 477, 479, 485, 488-491, 494, 550, 5502, 40038, 60060, 60065):
	 * byte result (1 done), UTF message. A done request closes and reloads the family window.
	 */
	public final void readResult(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		try {
			byte result = dis.readByte();
			String message = dis.readUTF();
			GameActivity.getInstance().handleMessage(1, message);
			if (result == 1) {
				resetState();
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** 家族祈福: button 1 asks for a blessing, the icon opens the welfare window. */
	private void showBlessDialog() {
		if (modeToggle != null) {
			ControlManager.getSharedInstance().removeControl(modeToggle);
		}
		modeToggle = new ConfirmDialog("家族祈福", "今日还可祈福<mark c=55FF00>" + drawsRemaining
				+ "</mark>次，每次消耗家族贡献<mark c=D9D919>" + drawContribution + "</mark>点。", "祈福", null, null, tabImage);
		modeToggle.setClickListener(new ClanMenuAction(this));
		ControlManager.getSharedInstance().addControl(modeToggle);
	}

	/**
	 * Reply to 60062/60063: short draws left, int contribution per draw, three tiers of int
	 * contribution and int growth per donation, then the family skills: int family level, byte
	 * count, and per skill UTF key, UTF hint, short icon id, int required level, int growth cost,
	 * byte unlocked (0 can be raised), byte state (0 can learn, 1 too little contribution, 2
	 * learned, 3 not raised), int contribution cost.
	 */
	public final void readWelfare(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		try {
			drawsRemaining = dis.readShort();
			drawContribution = dis.readInt();
			rewardConfig.contributionTier0 = dis.readInt();
			rewardConfig.growthTier0 = dis.readInt();
			rewardConfig.contributionTier1 = dis.readInt();
			rewardConfig.growthTier1 = dis.readInt();
			rewardConfig.contributionTier2 = dis.readInt();
			rewardConfig.growthTier2 = dis.readInt();
			clanLevel = dis.readInt();
			int count = dis.readByte();
			skillKeys = new String[count];
			skillHints = new String[count];
			resetHints = new String[count];
			skillIcons = new Bitmap[count];
			resetIcons = new Bitmap[count];
			skillRequiredLevel = new int[count];
			skillCost = new int[count];
			skillUnlocked = new int[count];
			skillStates = new byte[count];
			resetCost = new int[count];
			skillLefts = new int[count];
			skillTops = new int[count];
			resetLefts = new int[count];
			resetTops = new int[count];
			for (int i = 0; i < count; i++) {
				skillKeys[i] = dis.readUTF();
				skillHints[i] = dis.readUTF();
				resetHints[i] = skillHints[i];
				skillIcons[i] = IconManager.getBigIcon(dis.readShort());
				resetIcons[i] = skillIcons[i];
				skillRequiredLevel[i] = dis.readInt();
				skillCost[i] = dis.readInt();
				skillUnlocked[i] = dis.readByte();
				skillStates[i] = dis.readByte();
				resetCost[i] = dis.readInt();
			}
			if (panel != null && ControlManager.getSharedInstance().containsControl(panel)) {
				showWelfarePanel();
			} else if (modeToggle != null && ControlManager.getSharedInstance().containsControl(modeToggle)) {
				showBlessDialog();
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** 家族福利: blessing draw, donation and the family skills. */
	public final void showWelfarePanel() {
		if (panel != null) {
			ControlManager.getSharedInstance().removeControl(panel);
		}
		panel = newWindow("家族福利", GameActivity.screenWidth * 3 / 4, GameActivity.screenHeight - 40,
				new ClanPanelCloseAction(this));
		TextArea drawText = new TextArea("今日剩余祈福次数：" + drawsRemaining + "`每次消耗家族贡献：" + drawContribution
				+ "`我的家族贡献：" + GameActivity.getInstance().stage.listTotal, panel.getWidth() / 2, 90);
		drawText.attachTo(panel, 20, 20, 15, 50);
		panel.addChild(drawText);
		ButtonWidget draw = newButton("祈福", new DrawLotteryAction(this));
		draw.attachTo(drawText, 6, 10, 10, 0);
		panel.addChild(draw);
		ButtonWidget donate = newButton("捐献", new DonateMenuAction(this));
		donate.attachTo(draw, 6, 10, 10, 0);
		panel.addChild(donate);
		ButtonWidget refresh = newButton("刷新", new ClanPanelRefreshAction(this));
		refresh.attachTo(panel, 40, 40, -15, -15);
		panel.addChild(refresh);
		if (skillIcons == null) {
			// Nothing read yet: the welfare data is asked for and this window rebuilt with it.
			requestWelfare();
		} else {
			TextArea title = new TextArea("家族技能（家族等级" + clanLevel + "）", panel.getWidth() - 30);
			title.attachTo(drawText, 20, 36, 0, 10);
			panel.addChild(title);
			int left = 15;
			int top = 50 + 90 + 40;
			for (int i = 0; i < skillIcons.length; i++) {
				ImageItem icon = new ImageItem(skillIcons[i], 0, 0);
				icon.attachTo(panel, 20, 20, left, top);
				icon.setClickListener(new UpgradeSkillAction(this, i));
				panel.addChild(icon);
				skillLefts[i] = left;
				skillTops[i] = top;
				ButtonWidget learn = newButton(skillStates[i] == 2 ? "已学" : "学习", new ResetSkillAction(this, i));
				learn.attachTo(icon, 17, 33, 0, 5);
				panel.addChild(learn);
				resetLefts[i] = left;
				resetTops[i] = top;
				left += buttonImage.getWidth() + 10;
			}
		}
		ControlManager.getSharedInstance().addControl(panel);
	}

	private void requestWelfare() {
		PacketSender sender = GameActivity.getInstance().getKeyState();
		if (sender.isLocked(Integer.valueOf(1004))) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			sender.recordLock(Integer.valueOf(1004));
			GameActivity.getInstance().getConnection().sendPacket(firstOpen ? 60062 : 60063, bos.toByteArray());
			firstOpen = false;
			dos.close();
			bos.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * mode 0 learns (contribution), 1 raises (growth) the selected skill: a popup with the icon,
	 * the cost and the hint; its confirm button sends 60061.
	 */
	public static void showSkillDialog(FamilyPanel p, int mode, Bitmap icon, int left, int top, String costText,
			String hint) {
		if (p.skillDetailPopup != null) {
			ControlManager.getSharedInstance().removeControl(p.skillDetailPopup);
		}
		p.skillDetailPopup = new Container(300, 220);
		p.skillDetailPopup.setModal(true);
		p.skillDetailPopup.attachTo(p.panel, 20, 20, left, top);
		FramePanel back = new FramePanel(300, 220);
		back.setUseFillColor(true);
		back.attachTo(p.skillDetailPopup, 3, 3);
		p.skillDetailPopup.addChild(back);
		ImageItem image = new ImageItem(icon, 0, 0);
		image.attachTo(p.skillDetailPopup, 20, 20, 10, 10);
		p.skillDetailPopup.addChild(image);
		TextArea text = new TextArea(hint + '`' + costText, 280 - image.getWidth(), 150);
		text.attachTo(image, 6, 10, 10, 0);
		p.skillDetailPopup.addChild(text);
		ButtonWidget ok = p.newButton(mode == 0 ? "学习" : "升级",
				new SendChatMessageAction(p, mode, p.skillKeys[p.selectedSkill]));
		ok.attachTo(p.skillDetailPopup, 36, 36, 10, -10);
		p.skillDetailPopup.addChild(ok);
		ButtonWidget cancel = p.newButton("取消", new ClosePopupAction(p));
		cancel.attachTo(p.skillDetailPopup, 40, 40, -10, -10);
		p.skillDetailPopup.addChild(cancel);
		ControlManager.getSharedInstance().addControl(p.skillDetailPopup);
	}

	/** The donation choices: 10000 gold, 1 ingot or 100 ingots a share. */
	final void showDonateMenu() {
		if (difficultyPopup != null) {
			ControlManager.getSharedInstance().removeControl(difficultyPopup);
		}
		String[] choices = { "金币捐献", "元宝捐献", "大额元宝捐献" };
		difficultyPopup = new Container(buttonImage.getWidth() + 20, (buttonImage.getHeight() + 10) * choices.length + 10);
		difficultyPopup.setHideOnOutsideTouch(true);
		ButtonWidget previous = null;
		for (int i = 0; i < choices.length; i++) {
			ButtonWidget choice = newButton(choices[i], new SelectDifficultyAction(this, i));
			if (previous == null) {
				choice.attachTo(difficultyPopup, 17, 17, 0, 10);
			} else {
				choice.attachTo(previous, 17, 33, 0, 10);
			}
			difficultyPopup.addChild(choice);
			previous = choice;
		}
		ControlManager.getSharedInstance().addControl(difficultyPopup);
	}

	/**
	 * The donation dialog for one tier: currency 0 gold, 1 ingots; unit is the amount of one share.
	 * The count buttons change the shares, 捐献 sends 60060.
	 */
	public static void startDifficulty(FamilyPanel p, byte currency, long unit, byte tier) {
		if (p.dialog != null) {
			ControlManager.getSharedInstance().removeControl(p.dialog);
		}
		p.donateCount = 1;
		p.donateAmount = unit;
		int contribution = tier == 0 ? p.rewardConfig.contributionTier0
				: tier == 1 ? p.rewardConfig.contributionTier1 : p.rewardConfig.contributionTier2;
		int growth = tier == 0 ? p.rewardConfig.growthTier0
				: tier == 1 ? p.rewardConfig.growthTier1 : p.rewardConfig.growthTier2;
		p.dialog = p.newWindow(currency == 0 ? "金币捐献" : "元宝捐献", 400, 260, new ClanDialogCloseAction(p));
		TextArea unitText = new TextArea((currency == 0 ? "捐献金币：" : "捐献元宝："), 120);
		unitText.attachTo(p.dialog, 20, 20, 20, 60);
		p.dialog.addChild(unitText);
		ButtonWidget less = new ButtonWidget("-", p.tabImage);
		less.setClickListener(new ClanContributionDecreaseAction(p, unit, tier));
		less.attachTo(unitText, 6, 10, 5, 0);
		p.dialog.addChild(less);
		p.donateAmountLabel = new TextArea(String.valueOf(p.donateAmount), 100);
		p.donateAmountLabel.attachTo(less, 6, 10, 5, 0);
		p.dialog.addChild(p.donateAmountLabel);
		ButtonWidget more = new ButtonWidget("+", p.tabImage);
		more.setClickListener(new ClanContributionIncreaseAction(p, unit, tier));
		more.attachTo(p.donateAmountLabel, 6, 10, 5, 0);
		p.dialog.addChild(more);
		p.contributionLabel = new TextArea("可以获得帮贡" + contribution + "点", 360);
		p.contributionLabel.attachTo(unitText, 20, 36, 0, 15);
		p.dialog.addChild(p.contributionLabel);
		p.growthLabel = new TextArea("可以获得家族成长" + growth + "点", 360);
		p.growthLabel.attachTo(p.contributionLabel, 20, 36, 0, 10);
		p.dialog.addChild(p.growthLabel);
		ButtonWidget send = p.newButton("捐献", new ClanTributeSendAction(p, tier));
		send.attachTo(p.dialog, 33, 33, 0, -15);
		p.dialog.addChild(send);
		ControlManager.getSharedInstance().addControl(p.dialog);
	}

	/** Asks for one blessing draw (60064). */
	public static void drawLottery(FamilyPanel p) {
		PacketSender sender = GameActivity.getInstance().getKeyState();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			sender.recordLock(Integer.valueOf(1004));
			GameActivity.getInstance().getConnection().sendPacket(60064, bos.toByteArray());
			dos.close();
			bos.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Reply to 60064: short draws left, then the reward: UTF name, short count, short icon id,
	 * short quality. Shown in confirmPanel; its button reloads the family window.
	 */
	public final void readDrawResult(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1004));
		try {
			drawsRemaining = dis.readShort();
			FamilyItem item = new FamilyItem(this);
			item.itemName = dis.readUTF();
			item.count = dis.readShort();
			item.iconId = dis.readShort();
			item.quality = dis.readShort();
			item.icon = IconManager.getBigIcon(item.iconId);
			if (item.quality > 0 && item.quality < 7) {
				item.qualityFrame = IconManager.getIndexedIcon(item.quality);
			}
			if (confirmPanel != null) {
				ControlManager.getSharedInstance().removeControl(confirmPanel);
			}
			confirmPanel = new Container(360, 220);
			confirmPanel.setModal(true);
			TitleFrame frame = new TitleFrame("祈福结果", confirmPanel);
			confirmPanel.addChild(frame);
			ImageItem icon = new ImageItem(item.icon, 0, 0);
			icon.attachTo(confirmPanel, 20, 20, 20, 60);
			confirmPanel.addChild(icon);
			TextArea text = new TextArea("获得" + item.itemName + "×" + item.count + "`今日剩余祈福次数：" + drawsRemaining,
					300 - icon.getWidth(), 100);
			text.attachTo(icon, 6, 10, 10, 0);
			confirmPanel.addChild(text);
			ButtonWidget ok = newButton("确定", new ListRefreshListener(this));
			ok.attachTo(confirmPanel, 33, 33, 0, -15);
			confirmPanel.addChild(ok);
			ControlManager.getSharedInstance().addControl(confirmPanel);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** A tap that does nothing. */
	private static final class NoAction implements Lifecycle {
		public final void onShow() {
		}

		public final void onHide() {
		}
	}

	/** Opens the family list (471). */
	private static final class ClanListAction implements Lifecycle {
		private final FamilyPanel owner;

		ClanListAction(FamilyPanel owner) {
			this.owner = owner;
		}

		public final void onShow() {
		}

		public final void onHide() {
			owner.requestFamilyList((short) 0);
		}
	}

	/** Asks before disbanding the family (490). */
	private static final class DisbandConfirmAction implements Lifecycle {
		private final FamilyPanel owner;

		DisbandConfirmAction(FamilyPanel owner) {
			this.owner = owner;
		}

		public final void onShow() {
		}

		public final void onHide() {
			owner.confirmLeave(true);
		}
	}

	/** Asks before leaving the family (488). */
	private static final class LeaveConfirmAction implements Lifecycle {
		private final FamilyPanel owner;

		LeaveConfirmAction(FamilyPanel owner) {
			this.owner = owner;
		}

		public final void onShow() {
		}

		public final void onHide() {
			owner.confirmLeave(false);
		}
	}

	/** Opens the donation choices. */
	private static final class DonateMenuAction implements Lifecycle {
		private final FamilyPanel owner;

		DonateMenuAction(FamilyPanel owner) {
			this.owner = owner;
		}

		public final void onShow() {
		}

		public final void onHide() {
			owner.showDonateMenu();
		}
	}
}
