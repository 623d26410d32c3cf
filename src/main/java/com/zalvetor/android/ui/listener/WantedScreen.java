/*
 * Shows a paged, sortable list of entries, plus a panel for one highlighted entry, and rebuilds
 * the screen from each server reply. open, or a sort-tab change, sends a page request through
 * sendPageRequest. loadState parses the reply into parallel arrays and rowTexts, fills the
 * highlighted panel from the first row of the first reply, then calls buildUi to create a fresh
 * scene and add it to ControlManager. The package's listener classes hold a reference back to this
 * object and act on its package fields: choosing a row sets selectedIndex and opens a popup menu,
 * and the back icon calls reset. The static scene lets SortTabListener remove the old screen
 * before the next reply arrives.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.RadioGroup;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class WantedScreen {
	/**
	 * Static so listeners can remove the current screen from ControlManager; buildUi replaces it
	 * with a new Container on every rebuild.
	 */
	public static Container scene = null;
	private ToggleWidget[] tabs = new ToggleWidget[3];
	/**
	 * Labels of the three sort tabs; their order fixes the tab positions 0, 1 and 2 that
	 * SortTabListener maps to sort codes.
	 */
	private String[] tabNames = { "时间", "元宝", "金钱" };
	/**
	 * Columns are name, level, reward, time and publisher, matching the headers in buildUi;
	 * loadState replaces the whole array with listCount rows before it calls buildUi, so the
	 * rendered rows come from the latest reply.
	 */
	private String[][] rowTexts = {
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" },
			{ "玩家角色名称", "99", "99999999", "99:99", "发起人名称成" } };
	private FramePanel rewardPanel;
	private FramePanel rulePanel;
	private Bitmap btnBackground = null;
	private Bitmap btnBackgroundPressed = null;
	private Bitmap datiIcon = null;
	private Bitmap backIcon = null;
	private Bitmap panelBackground = null;
	private Bitmap friendFlagLeft = null;
	private Bitmap friendFlagRight = null;
	private Bitmap statsIcon = null;
	Bitmap sortIconSelected = null;
	Bitmap sortIconNormal = null;

	/**
	 * One Panel per row, added to rankList in reply order.
	 */
	private Panel[] rowPanels;

	/**
	 * rowCells[r][c] is the TextArea for column c of row r, shaped from rowTexts in buildUi.
	 */
	private TextArea rowCells[][];
	/**
	 * Used as a page count: WantedNextPageListener stops when pageIndex + 1 reaches it, and it is shown
	 * as the denominator in "pageNumber/totalCount".
	 */
	int totalCount = 20;
	ScrollList rankList;
	/**
	 * ids, statuses, times and rewardTypes are parallel arrays indexed by row, reallocated to
	 * listCount by each non-empty reply; ActionMenuListener reads ids at selectedIndex.
	 */
	public long[] ids;
	public byte[] statuses;
	public long[] times;
	/**
	 * pageIndex is taken from each reply; pageNumber feeds the page label and is set back to 1 by
	 * open, reset, a tab change or an empty reply.
	 */
	int pageIndex;
	int pageNumber = 1;
	public byte[] rewardTypes;
	/**
	 * Replaced by every openActionMenu or openQueryMenu call; both menu listeners read its
	 * selected index, so they act on the most recently opened menu.
	 */
	PopupMenu actionMenu;
	private byte sortOrder = 0;
	/**
	 * wantedName, rewardAmount and rewardType feed the reward panel and are overwritten from the
	 * first row of the first reply after construction or reset.
	 */
	private String wantedName = "名字名字名字";
	private long rewardAmount = 10000000;
	public byte rewardType = 0;
	private Bitmap yuanbaoIcon;
	private Bitmap coinIcon;
	/**
	 * Tab positions of the three sorts in tabNames order; they differ from the codes sent to the
	 * server, which sortType holds.
	 */
	public final byte SORT_TIME = 0;

	public final byte SORT_YUANBAO = 1;

	public final byte SORT_GOLD = 2;
	/** Sort code sent with page requests: 3 time, 1 yuanbao, 2 gold */
	public byte sortType = 3;
	/**
	 * Created once per screen object and handed to every rebuilt tab group, so tab changes always
	 * reach this object's fields.
	 */
	public Lifecycle tabListener = new SortTabListener(this);

	/**
	 * Click listener of rankList: it stores the chosen row in selectedIndex and opens the action
	 * menu.
	 */
	public Lifecycle pageListener = new InitListener(this);
	/**
	 * Labels of both popup menus; positions 0 and 1 are the cases the two menu listeners switch
	 * on.
	 */
	private String[] menuNames = { "查看", "查询位置" };
	/**
	 * Tab position restored into sortTabs after each rebuild; loadState derives it from the
	 * reply's sort code, so the highlighted tab follows what the reply reports.
	 */
	public int sortIndex;
	/**
	 * Row chosen in rankList, set by InitListener before the action menu opens.
	 */
	public int selectedIndex;
	/**
	 * True until a reply's first row has filled the reward panel; reset sets it again so the next
	 * reply refills the panel.
	 */
	private boolean firstLoad = true;
	public ResourceMap itemBag = new ResourceMap();
	/**
	 * Built from the first row; buildUi adds an actor for it only when it is non-null.
	 */
	public PlayerRole wantedInfo;

	/**
	 * Id of the highlighted entry; TargetMenuListener sends it, while ActionMenuListener uses ids
	 * at selectedIndex instead.
	 */
	public long targetId = 0;
	/** Server id of the bag item (kind 2 sub 18) the list was opened with. */
	public long itemId = 0;
	RadioGroup sortTabs;

	/**
	 * Sends a five-byte request under packet id 40016: one byte sort code, a short start row and a
	 * fixed short 10, written big-endian by DataOutputStream. For example, sort code 3 with row 0
	 * gives bytes 03 00 00 00 0A. A write or send IOException is printed rather than thrown.
	 */
	public static void sendPageRequest(byte colIndex, short rowIndex) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bo);
		try {
			dos.writeByte(colIndex);
			dos.writeShort(rowIndex);
			dos.writeShort(10);
			GameActivity.getInstance().getConnection().sendPacket(40016, bo.toByteArray());
			Util.reset();
			dos.close();
			bo.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Reads a status message and mirrors it onto the weak* fields of UiManager's current scene. A
	 * null stream is ignored. An IOException is printed, leaving any fields already set in place.
	 */
	public static void readStatus(DataInputStream dis) {
		Util.reset();
		if (dis == null)
			return;
		try {
			// A first byte of 0 clears weakActive whether or not the widgets exist; only hiding
			// the widgets and zeroing the timer depends on weakBackground being non-null.
			if (dis.readByte() == 0) {
				UiManager.getInstance().scene.weakActive = false;
				if (UiManager.getInstance().scene.weakBackground != null) {
					UiManager.getInstance().scene.weakBackground.setVisible(false);
					UiManager.getInstance().scene.weakLabel.setVisible(false);
					UiManager.getInstance().scene.weakStart = 0;
					UiManager.getInstance().scene.weakSeconds = 0;
				}

			} else {
				// Any other first byte is followed by one skipped byte and a long that becomes
				// weakSeconds; weakStart records the local time at which it arrived.
				dis.readByte();
				UiManager.getInstance().scene.weakActive = true;
				UiManager.getInstance().scene.weakSeconds = dis.readLong();
				UiManager.getInstance().scene.weakStart = System.currentTimeMillis();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates a new Container holding every widget of the screen and registers it with
	 * ControlManager as the last step. It reads rowTexts, statuses, rewardTypes and the bitmaps,
	 * so loadImages and a non-empty loadState must come first; only loadState calls it. Each
	 * layout constant has two values chosen by GameActivity.modeByte, and mode 2 takes the larger
	 * ones.
	 */
	private void buildUi() {
		scene = new Container((byte) 0, (byte) 0);
		scene.setHideOnOutsideTouch(false);

		FramePanel mainPanel = new FramePanel(scene.getWidth() - 20,
				scene.getHeight() - 20);
		mainPanel.attachTo(scene, 20, 20, 10, 10);
		scene.addChild(mainPanel);

		TitleFrame titleFrame = new TitleFrame("通缉榜", scene);
		scene.addChild(titleFrame);

		ScrollableImage backIconWidget = new ScrollableImage(backIcon);
		backIconWidget.setPadding(20, 20);
		backIconWidget.attachTo(titleFrame, 24, 24, 0, 0);
		backIconWidget.setClickListener(new RankButtonListener(this));
		scene.addChild(backIconWidget);
		int rewardPanelY;
		if (GameActivity.modeByte == 2) {
			rewardPanelY = 50;
		} else {
			rewardPanelY = 20;
		}
		rewardPanel = new FramePanel(panelBackground, 200, 160);
		rewardPanel.attachTo(scene, 20, 20, 20, rewardPanelY);
		rewardPanel.setUseFillColor(true);

		scene.addChild(rewardPanel);
		String rewardAmountText;
		// Amounts above 10000 are shown in units of 万 using integer division: 10000000 gives
		// "1000万" and 15999 gives "1万", while exactly 10000 stays "10000".
		if (rewardAmount > 10000) {
			rewardAmountText = rewardAmount / 10000 + "万";
		} else {
			rewardAmountText = rewardAmount + "";
		}
		TextArea positionText = new TextArea(wantedName + '`' + '`'
				+ rewardAmountText, 130);
		positionText.attachTo(rewardPanel, 20, 20, 65,
				(rewardPanel.getHeight() - positionText.getHeight()) >> 1);
		// Tapping the name and amount opens the query menu, which acts on targetId rather than on
		// a list row.
		positionText.setClickListener(new RuleButtonListener(this));
		scene.addChild(positionText);
		ScrollableImage statsIconWidget = new ScrollableImage(statsIcon);

		statsIconWidget.attachTo(rewardPanel, 24, 24, 0, -20);
		scene.addChild(statsIconWidget);

		ScrollableImage coinIconWidget;
		// rewardType 0 shows the coin bitmap and any other value shows the yuanbao bitmap; each
		// list row makes the same choice from rewardTypes.
		if (rewardType == 0) {
			coinIconWidget = new ScrollableImage(coinIcon);
		} else {
			coinIconWidget = new ScrollableImage(yuanbaoIcon);
		}

		// The icon is placed just right of the amount's measured width, two line heights plus 13
		// down from the text's origin.
		coinIconWidget.attachTo(
				positionText,
				20,
				20,
				(int) FontCache.forScreen().measureText(rewardAmountText) + 2,
				(int) FontCache.forScreen().getLineHeight() * 2 + 13);
		scene.addChild(coinIconWidget);
		// wantedInfo stays null until a reply's first row has built it, so an early or failed
		// build simply shows no actor.
		if (wantedInfo != null) {
			ActorWidget previewActor = new ActorWidget(wantedInfo);
			previewActor
					.attachTo(
							rewardPanel,
							20,
							20,
							5,
							(rewardPanel.getHeight() - previewActor.getHeight()) >> 1);
			scene.addChild(previewActor);
		}
		int rulePanelHeight;
		int rulePanelY;
		if (GameActivity.modeByte == 2) {
			rulePanelY = 230;
			rulePanelHeight = 360;
		} else {
			rulePanelY = 190;
			rulePanelHeight = 160;
		}
		rulePanel = new FramePanel(panelBackground, 200, rulePanelHeight);
		rulePanel.attachTo(scene, 20, 20, 20, rulePanelY);
		rulePanel.setUseFillColor(true);

		scene.addChild(rulePanel);
		TextArea ruleTextArea = new TextArea(
				"通缉令规则：`玩家可在聊天、仇敌等界面，通缉敌对阵营玩家。通过通缉榜查看目标位置，击杀后目标将损失金钱和属性。",
				180);
		// Only the layout other than mode 2, with its 160-high rule panel, sets the rule text to
		// size 18.
		if (GameActivity.modeByte != 2) {
			ruleTextArea.setFont(FontCache.forSize(18));
		}
		ruleTextArea.attachTo(rulePanel, 20, 20, 10, 2);
		scene.addChild(ruleTextArea);
		int sortTabsY;
		if (GameActivity.modeByte == 2) {
			sortTabsY = scene.getHeight() - 60;
		} else {
			sortTabsY = 360;
		}
		// Each tab is as wide as the selected icon plus the measured width of tabNames[0] plus 5,
		// and as tall as the icon; that one width serves all three tabs.
		sortTabs = new RadioGroup(tabNames, tabNames.length,
				sortIconSelected.getWidth()
						+ (int) FontCache.forScreen().measureText(tabNames[0])
						+ 5, sortIconSelected.getHeight(), sortIconNormal,
				sortIconSelected);
		sortTabs.attachTo(scene, 20, 20, 10, sortTabsY);
		sortTabs.setClickListener(tabListener);
		String logText = "init indexrb : " + sortIndex;
		Util.reset();
		// Restores the tab derived from the reply, so a rebuild keeps the sort the list was built
		// with.
		sortTabs.setSelected(sortIndex);
		scene.addChild(sortTabs);
		TextArea headerTargetText = new TextArea("<mark c=FFC004>通缉目标</mark>");
		TextArea headerLevelText = new TextArea("<mark c=FFC004>等级</mark>");
		TextArea headerRewardText = new TextArea("<mark c=FFC004>酬金</mark>");
		TextArea headerTimeText = new TextArea("<mark c=FFC004>时间</mark>");
		TextArea headerAuthorText = new TextArea("<mark c=FFC004>发布人</mark>");
		int headerY;
		int[] colX = new int[5];
		int[] rowX = new int[5];
		// colX places the headers on the scene and rowX places cells inside each row panel.
		// rankList is attached at x 230, and every rowX is exactly 230 less than its colX (for
		// example 460 - 230 = 230), so each cell lines up under its header in both layouts.
		if (GameActivity.modeByte == 2) {
			headerY = 25;
			colX[0] = 250;
			colX[1] = 460;
			colX[2] = 650;
			colX[3] = 850;
			colX[4] = 1040;
			rowX[0] = 20;
			rowX[1] = 230;
			rowX[2] = 420;
			rowX[3] = 620;
			rowX[4] = 810;
		} else {
			headerY = 15;
			colX[0] = 250;
			colX[1] = 360;
			colX[2] = 450;
			colX[3] = 550;
			colX[4] = 640;
			rowX[0] = 20;
			rowX[1] = 130;
			rowX[2] = 220;
			rowX[3] = 320;
			rowX[4] = 410;
		}
		headerTargetText.attachTo(scene, 20, 20, colX[0], headerY);
		headerLevelText.attachTo(scene, 20, 20, colX[1], headerY);
		headerRewardText.attachTo(scene, 20, 20, colX[2], headerY);
		headerTimeText.attachTo(scene, 20, 20, colX[3], headerY);
		headerAuthorText.attachTo(scene, 20, 20, colX[4], headerY);
		scene.addChild(headerTargetText);
		scene.addChild(headerLevelText);
		scene.addChild(headerRewardText);
		scene.addChild(headerTimeText);
		scene.addChild(headerAuthorText);
		int rankListWidth;
		int rankListHeight;
		if (GameActivity.modeByte == 2) {
			rankListWidth = 1200;
			rankListHeight = 600;
		} else {
			rankListWidth = 520;
			rankListHeight = 300;
		}
		rankList = new ScrollList(rankListWidth, rankListHeight);
		// The list starts one font height below the header row.
		rankList.attachTo(scene, 20, 20, 230,
				headerY + FontCache.forScreen().getHeight());
		{
			// rowCells gets the same shape as rowTexts, listCount rows of 5 columns;
			// Array.newInstance with this dimensions array creates a rectangular array like new
			// TextArea[rowCount][cellCount].
			int rowCount = rowTexts.length;
			int cellCount = rowTexts[0].length;

			int[] dimensions = new int[] { rowCount, cellCount };

			rowCells = (TextArea[][]) Array.newInstance(TextArea.class,
					dimensions);
		}
		rowPanels = new Panel[rowTexts.length];
		ScrollableImage[] coinIcons = new ScrollableImage[rowTexts.length];
		// Each cell is centred under its header: x = rowX[c] + (headerWidth - textWidth) / 2. For
		// example, a 60-wide header and a 40-wide text start the cell 10 right of rowX[c]; a text
		// wider than its header gives a negative offset.
		for (int rowIndex = 0; rowIndex < rowPanels.length; rowIndex++) {
			rowPanels[rowIndex] = new Panel();

			rowCells[rowIndex][0] = new TextArea("");
			// The name is drawn red when the row's status byte differs from stage.myId and blue
			// when it equals it; centring measures the bare name, not the markup.
			if (statuses[rowIndex] != GameActivity.getInstance().stage.myId) {
				rowCells[rowIndex][0].setText("<mark c=FF0000>"
						+ rowTexts[rowIndex][0] + "</mark>");
			} else {
				rowCells[rowIndex][0].setText("<mark c=003CFF>"
						+ rowTexts[rowIndex][0] + "</mark>");
			}
			rowCells[rowIndex][0].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[0]
							+ ((headerTargetText.getWidth() - (int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][0])) >> 1), 0);
			rowPanels[rowIndex].addChild(rowCells[rowIndex][0]);

			rowCells[rowIndex][1] = new TextArea("");
			rowCells[rowIndex][1].setText(rowTexts[rowIndex][1]);
			rowCells[rowIndex][1].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[1]
							+ ((headerLevelText.getWidth() - (int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][1])) >> 1), 0);
			rowPanels[rowIndex].addChild(rowCells[rowIndex][1]);

			rowCells[rowIndex][2] = new TextArea("");
			rowCells[rowIndex][2].setText(rowTexts[rowIndex][2]);
			// The reward cell is centred as if its text were 20 wider, which reserves space for
			// the currency icon. The icon then takes the same offset plus the number's width, so
			// it sits right after the text, 3 lower.
			rowCells[rowIndex][2].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[2]
							+ ((headerRewardText.getWidth() - ((int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][2]) + 20)) >> 1),
					0);
			if (rewardTypes[rowIndex] == 0) {
				coinIcons[rowIndex] = new ScrollableImage(coinIcon);
			} else {
				coinIcons[rowIndex] = new ScrollableImage(yuanbaoIcon);
			}
			coinIcons[rowIndex].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[2]
							+ (int) FontCache.forScreen().measureText(
									rowTexts[rowIndex][2])
							+ ((headerRewardText.getWidth() - ((int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][2]) + 20)) >> 1),
					3);

			rowPanels[rowIndex].addChild(rowCells[rowIndex][2]);
			rowPanels[rowIndex].addChild(coinIcons[rowIndex]);

			rowCells[rowIndex][3] = new TextArea("");
			rowCells[rowIndex][3].setText(rowTexts[rowIndex][3]);
			rowCells[rowIndex][3].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[3]
							+ ((headerTimeText.getWidth() - (int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][3])) >> 1), 0);
			rowPanels[rowIndex].addChild(rowCells[rowIndex][3]);

			rowCells[rowIndex][4] = new TextArea("");
			rowCells[rowIndex][4].setText(rowTexts[rowIndex][4]);
			rowCells[rowIndex][4].attachTo(
					rowPanels[rowIndex],
					20,
					20,
					rowX[4]
							+ ((headerAuthorText.getWidth() - (int) FontCache
									.forScreen().measureText(
											rowTexts[rowIndex][4])) >> 1), 0);
			rowPanels[rowIndex].addChild(rowCells[rowIndex][4]);

			// Rows are added in reply order, so list position r matches ids[r] when InitListener
			// copies the selected index.
			rankList.addItem(rowPanels[rowIndex]);
		}

		rankList.setClickListener(pageListener);

		scene.addChild(rankList);
		ScrollableImage prevPageWidget = new ScrollableImage(friendFlagLeft);

		// The label text is fixed when built, for example "1/20" while totalCount still has its
		// initial value.
		TextArea pageNumberText = new TextArea(pageNumber + "/" + totalCount);
		ScrollableImage nextPageWidget = new ScrollableImage(friendFlagRight);
		int controlsY;
		int prevPageX;
		if (GameActivity.modeByte == 2) {
			prevPageX = 600;
			// In mode 2 the page controls sit 20 above the scene's bottom edge.
			controlsY = scene.getHeight() - 20 - prevPageWidget.getHeight();
		} else {
			prevPageX = 380;
			controlsY = 360;
		}
		prevPageWidget.attachTo(scene, 20, 20, prevPageX, controlsY);
		prevPageWidget.setClickListener(new WantedPrevPageListener(this));
		scene.addChild(prevPageWidget);
		// The label is placed 15 right of the previous-page icon and vertically centred on it; the
		// next-page icon follows at the icon width plus the label width plus 30, so its position
		// tracks the label's length.
		pageNumberText.attachTo(
				prevPageWidget,
				20,
				20,
				prevPageWidget.getWidth() + 15,
				(prevPageWidget.getHeight() - (int) FontCache.forScreen()
						.getLineHeight()) >> 1);
		scene.addChild(pageNumberText);
		nextPageWidget.attachTo(
				prevPageWidget,
				20,
				20,
				prevPageWidget.getWidth() + pageNumberText.getWidth() + 30,
				0);
		nextPageWidget.setClickListener(new WantedNextPageListener(this));
		scene.addChild(nextPageWidget);

		ControlManager.getSharedInstance().addControl(scene);
	}

	/**
	 * Opens the row menu for the entry at selectedIndex, so the caller must set selectedIndex
	 * first, as InitListener does. Each call creates a new PopupMenu and overwrites actionMenu.
	 */
	public final void openActionMenu() {
		actionMenu = new PopupMenu(menuNames, btnBackground);
		actionMenu.setItemBackground(btnBackgroundPressed);
		actionMenu.setClickListener(new ActionMenuListener(this));
		ControlManager.getSharedInstance().addControl(actionMenu);
	}

	/**
	 * Parses a list reply in this order: byte mode, short totalCount, byte sort code, short
	 * pageIndex, short listCount. Each row then holds a long time, long id, UTF name, byte reward
	 * type, long reward, int seconds, int level, byte status, UTF publisher, two bytes and four
	 * UTF appearance strings. A read failure throws IOException, possibly after some fields were
	 * already updated.
	 */
	public final void loadState(DataInputStream input) throws IOException {
		Util.reset();
		byte sortMode = input.readByte();
		String stateText = "state:" + sortMode;
		Util.reset();
		// Mode 1 stops here: nothing after the first byte is read, and the screen is left as it
		// is.
		if (sortMode == 1) {
			return;
		}
		totalCount = input.readShort();
		byte kind = input.readByte();
		pageIndex = input.readShort();
		short listCount = input.readShort();
		// An empty list resets sortIndex and paging, reports a message through handleMessage and
		// builds nothing; totalCount keeps the value just read, and this method leaves the current
		// scene alone.
		if (listCount == 0) {
			sortIndex = 0;
			pageNumber = 1;
			pageIndex = 0;
			GameActivity.getInstance().handleMessage(1,
					"暂无通缉信息！");
			return;
		}
		// Maps the reply's sort code to a tab position, the inverse of SortTabListener's mapping:
		// 3 to 0, 1 to 1 and 2 to 2. Any other code keeps the previous sortIndex.
		switch (kind) {
		case 3:
			sortIndex = 0;
			break;
		case 1:
			sortIndex = 1;
			break;
		case 2:
			sortIndex = 2;
			break;

		default:
			break;
		}

		{
			// rowTexts and the per-row arrays below all get listCount entries, which keeps
			// buildUi's row loop within bounds.
			int rowCount = listCount;
			int cellCount = 5;

			int[] dimensions = new int[] { rowCount, cellCount };

			rowTexts = (String[][]) Array.newInstance(String.class, dimensions);
		}

		ids = new long[listCount];
		statuses = new byte[listCount];
		times = new long[listCount];
		rewardTypes = new byte[listCount];
		int[] timeSeconds = new int[listCount];
		String countText = "tjsl" + listCount;
		Util.reset();
		for (int index = 0; index < listCount; index++) {
			times[index] = input.readLong();
			ids[index] = input.readLong();
			rowTexts[index][0] = input.readUTF();
			rewardTypes[index] = input.readByte();
			long reward = input.readLong();
			rowTexts[index][2] = String.valueOf(reward);

			timeSeconds[index] = input.readInt();
			// Seconds become hours:minutes without zero padding, dropping leftover seconds; for
			// example 3725 gives "1:2".
			rowTexts[index][3] = timeSeconds[index] / 3600 + ":"
					+ timeSeconds[index] % 3600 / 60;
			// Column 1 comes from the int read between the seconds and the status byte.
			rowTexts[index][1] = input.readInt() + "";
			statuses[index] = input.readByte();
			rowTexts[index][4] = input.readUTF();
			// The byte read into gender goes to wantedInfo.flag and the next one to
			// wantedInfo.level. Both are read for every row so the stream stays aligned, though
			// only the first row uses them.
			byte gender = input.readByte();
			byte level = input.readByte();

			// entityData[0] stays null; only indexes 1 to 4 are read, and the whole array goes to
			// loadAppearance.
			String[] entityData = new String[5];
			for (int fieldIndex = 1; fieldIndex < entityData.length; fieldIndex++) {
				entityData[fieldIndex] = input.readUTF();
			}

			// Only the first row of the first reply after construction or reset fills the reward
			// panel; later pages and sorts keep it.
			if (firstLoad) {
				wantedName = rowTexts[index][0];
				targetId = ids[index];

				rewardType = rewardTypes[index];
				rewardAmount = reward;

				// A failure while building the appearance is printed and not rethrown, so the list
				// is still built.
				try {
					wantedInfo = new PlayerRole(itemBag);
					wantedInfo.level = level;
					wantedInfo.flag = gender;
					wantedInfo.loadAppearance(itemBag, entityData);
				} catch (Exception e) {
					Util.printException(e);
				}
				firstLoad = false;
			}

		}

		// Reached only with at least one row, which buildUi's use of rowTexts[0] needs.
		buildUi();
	}

	/**
	 * Opened from the bag item (kind 2 sub 18): restarts at page 0 with the given sort code; the
	 * reply (loadState) builds the screen.
	 */
	public final void open(byte sort) {
		// Paging is reset before the request, so buildUi later labels the page from 1.
		sortType = sort;
		pageNumber = 1;
		pageIndex = 0;
		sendPageRequest(sortType, (short) 0);
	}

	/**
	 * Builds the same menu as openActionMenu, but with TargetMenuListener, so the choice applies
	 * to targetId instead of a list row.
	 */
	public final void openQueryMenu() {
		actionMenu = new PopupMenu(menuNames, btnBackground);
		actionMenu.setItemBackground(btnBackgroundPressed);
		actionMenu.setClickListener(new TargetMenuListener(this));
		ControlManager.getSharedInstance().addControl(actionMenu);
	}

	/**
	 * Loads the bitmaps that buildUi and both menus use; it must run before the first reply, since
	 * buildUi reads sortIconSelected's size directly.
	 */
	public final void loadImages() {

		btnBackground = UiManager.loadImage("/img/newui/anniu_6.gnp");
		btnBackgroundPressed = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		datiIcon = UiManager.loadImage("/img/newui/dati_1.gnp");
		backIcon = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		panelBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		sortIconSelected = UiManager.loadImage("/img/newui/xuanzhonganniu_1.gnp");
		sortIconNormal = UiManager.loadImage("/img/newui/xuanzhonganniu_2.gnp");
		friendFlagLeft = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
		friendFlagRight = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
		yuanbaoIcon = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
		coinIcon = UiManager.loadImage("/img/newui/jinbi_1.gnp");
		statsIcon = UiManager.loadImage("/img/newui/tongji_1.gnp");
	}

	/**
	 * Returns the sort tab and paging to their start, and sets firstLoad so the next reply refills
	 * the reward panel. It then removes the current scene from ControlManager.
	 */
	public final void reset() {

		sortIndex = 0;
		pageNumber = 1;
		pageIndex = 0;
		firstLoad = true;
		ControlManager.getSharedInstance().removeControl(scene);
	}

}
