package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ProgressBar;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;
import java.io.IOException;

//====================================================
// 日常活动界面
//====================================================
/**
 * The daily-activity window, three tabs: 0 timed activities (10521), 1 daily tasks with the
 * activity-point reward boxes (10501), 2 operation activities (10531). A HUD icon announces new
 * entries for tabs 1 and 2; the buy-count dialog (60027/60028) buys extra entries.
 */
public final class SkillPanel {
	/** One timed activity of tab 0. */
	static final class TimedActivity {
		/** 1, 2, 5 sign up or cancel (10401/10406); 3 enter after a confirm (40008); 6 60037; 7, 8 454. */
		public byte type;
		public String activityName;
		/** Text shown in the label while the activity is not counting down. */
		public String name;
		public long activityId;
		/** Seconds until the activity starts, -1 when it is open. */
		public int id;
		/** Seconds a button stays locked after a leave. */
		public long duration;
		public int countdown;
	}

	/** One operation activity of tab 2. */
	static final class OperationActivity {
		/** 0 opens panel args[0] page args[1]; 1 sends command args[0]; 2, 3 send 10532. */
		public byte kind;
		public String[] args;
		public String name;
		public String reward;
		public String condition;
		/** 0 the join button is off, 1 on. */
		public byte type;
	}

	/** One daily task of tab 1. */
	static final class TaskInfo {
		/** 0 not done, otherwise its reward can be claimed. */
		public byte state;
		/** 0 opens panelName/pageName, 1 sends 3006 with panelName. */
		public byte actionType;
		public String panelName;
		public String pageName;
		public long taskId;
		public String text;
	}

	public Container rootPanel = null;
	/** Same window as rootPanel. */
	public Container window = null;
	public Container dialogPanel = null;
	public TabControl tabBar = null;
	public TabPage[] tabs = null;
	private String[] tabNames = { "限时活动", "日常任务", "运营活动" };

	public TimedActivity[] timedActivities = null;
	public ButtonWidget[] actionButtons = null;
	public TextLabel[] countdownLabels = null;
	public int selectedIndex = 0;
	/** Type of the activity whose sign-up is being cancelled (10406). */
	public byte cancelType = 0;

	public OperationActivity[] operationActivities = null;
	public ScrollList progressList = null;
	public TextArea descLabel = null;
	public FramePanel progressBox = null;
	public ButtonWidget joinButton = null;
	public Bitmap smallBtnImage = null;
	public Bitmap smallBtnPressedImage = null;
	public OperationActivity currentActivity = null;
	public TextArea statusLabel = null;

	public TaskInfo[] taskInfos = null;
	public int rewardIndex = 0;
	public int rewardSlot = 0;
	public long[] rewardIds = null;
	public ProgressBar progressBar = null;
	public int rewardCount = 0;
	public ImageItem[] rewardIcons = null;
	public ActorWidget[] rewardAnims = null;
	public ButtonWidget[] rewardButtons = null;

	public TextField countInput = null;
	public TextArea needLabel = null;
	public ScrollableImage needIcon = null;
	public int exchangeRate = 0;
	/** Purchases left today. */
	public byte buyCount = 0;
	public byte buyCompetitionCount = 0;
	public TextArea vipLabel = null;

	public boolean firstLoad = true;
	public boolean iconFlag1 = false;
	public boolean iconFlag2 = false;
	public short selectedIcon = 0;
	public short slot1Icon = 0;
	public short slot2Icon = 0;
	/** The activity icon on the HUD. */
	private static ScrollableImage hudIcon = null;

	private Bitmap buttonImage = null;
	private Bitmap buttonPressedImage = null;
	private Bitmap tabImage = null;
	private Bitmap tabSelectedImage = null;
	private Bitmap closeImage = null;
	private Bitmap barFillImage = null;
	private Bitmap barTrackImage = null;
	private Bitmap ingotImage = null;
	private Sprite rewardSprite = null;

	public final void loadImages() {
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		smallBtnImage = UiManager.loadImage("/img/newui/anniu_5.gnp");
		smallBtnPressedImage = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
		tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		tabSelectedImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		closeImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		barFillImage = UiManager.loadImage("/img/newui/lvtiaoshang_1.gnp");
		barTrackImage = UiManager.loadImage("/img/newui/xuetiaoxia_1.gnp");
		ingotImage = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
		rewardSprite = UiManager.loadAnimation("/anim/star_1.anim");
	}

	/** Builds the window with its three tabs unless it is already on screen. */
	private void buildRoot(int tab) {
		if (rootPanel != null && ControlManager.getSharedInstance().containsControl(rootPanel)) {
			tabBar.selectTab(tab);
			return;
		}
		rootPanel = new Container(GameActivity.screenWidth * 3 / 4, GameActivity.screenHeight - 40);
		rootPanel.setModal(true);
		window = rootPanel;
		TitleFrame frame = new TitleFrame("日常活动", rootPanel);
		rootPanel.addChild(frame);
		ScrollableImage close = new ScrollableImage(closeImage);
		close.attachTo(frame, 10, 10);
		close.setPadding(20, 20);
		close.setClickListener(new DialogCloseHandler(this));
		rootPanel.addChild(close);
		tabBar = new TabControl(tabImage, tabSelectedImage, rootPanel.getWidth() - 30, rootPanel.getHeight() - 110);
		tabBar.attachTo(rootPanel, 17, 17, 0, 45);
		tabs = new TabPage[tabNames.length];
		for (int i = 0; i < tabNames.length; i++) {
			tabs[i] = new TabPage();
			tabs[i].setText2(tabNames[i]);
			tabBar.addTab(tabs[i]);
		}
		tabBar.setClickListener(new SkillPanelTabBarClickListener(this));
		tabBar.selectTab(tab);
		rootPanel.addChild(tabBar);
		ButtonWidget buy = new ButtonWidget("购买次数", buttonImage);
		buy.setPressedImage(buttonPressedImage);
		buy.setClickListener(new SkillCloseListener(this));
		buy.attachTo(rootPanel, 40, 40, -15, -15);
		rootPanel.addChild(buy);
		ControlManager.getSharedInstance().addControl(rootPanel);
	}

	// Children are anchored on the page; TabPage.refresh then makes them relative to it.
	private void place(Widget child, int tab, int left, int top) {
		child.attachTo(tabs[tab], 20, 20, left, top);
	}

	/**
	 * Reply to 10521 (tab 0): byte count, and per activity byte type, UTF activity name, UTF label,
	 * long activity id, int seconds to start (-1 open), long lock seconds, byte signed up.
	 */
	public final void readTimedActivities(DataInputStream dis) {
		try {
			int count = dis.readByte();
			timedActivities = new TimedActivity[count];
			boolean[] signedUp = new boolean[count];
			for (int i = 0; i < count; i++) {
				TimedActivity activity = new TimedActivity();
				activity.type = dis.readByte();
				activity.activityName = dis.readUTF();
				activity.name = dis.readUTF();
				activity.activityId = dis.readLong();
				activity.id = dis.readInt();
				activity.countdown = activity.id;
				activity.duration = dis.readLong();
				signedUp[i] = dis.readByte() == 1;
				timedActivities[i] = activity;
			}
			buildRoot(0);
			tabs[0].clearChildren();
			countdownLabels = new TextLabel[count];
			actionButtons = new ButtonWidget[count];
			Widget previous = null;
			for (int i = 0; i < count; i++) {
				TextArea title = new TextArea(timedActivities[i].activityName, tabs[0].getWidth() / 3);
				if (previous == null) {
					place(title, 0, 10, 10);
				} else {
					title.attachTo(previous, 20, 36, 0, 10);
				}
				tabs[0].addChild(title);
				countdownLabels[i] = new TextLabel(timedActivities[i].id > 0
						? "距离开始" + timedActivities[i].id / 60 + "分" + timedActivities[i].id % 60 + "秒"
						: timedActivities[i].name);
				countdownLabels[i].attachTo(title, 6, 10, 10, 0);
				tabs[0].addChild(countdownLabels[i]);
				actionButtons[i] = new ButtonWidget(signedUp[i] ? "取消报名" : "立即参加", buttonImage);
				actionButtons[i].setPressedImage(buttonPressedImage);
				actionButtons[i].setClickListener(new SkillActionListener(this, i));
				actionButtons[i].attachTo(countdownLabels[i], 6, 10, 20, 0);
				tabs[0].addChild(actionButtons[i]);
				previous = title;
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** Reply to 10401 (sign up) and 10406 (cancel): byte type, byte signed up. */
	public final void readSignUp(DataInputStream dis) {
		try {
			byte type = dis.readByte();
			boolean signedUp = dis.readByte() == 1;
			if (timedActivities == null) {
				return;
			}
			for (int i = 0; i < timedActivities.length; i++) {
				if (timedActivities[i].type == type && actionButtons != null && actionButtons[i] != null) {
					selectedIndex = i;
					actionButtons[i].setText2(signedUp ? "取消报名" : "立即参加");
				}
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Reply to 10501 (tab 1): int points, int points needed, byte task count, per task byte state,
	 * byte action type, UTF panel name, UTF page name, long task id, UTF text; byte reward count,
	 * per reward long id, short icon id, byte state (0 locked, 1 can claim, 2 claimed).
	 */
	public final void readTasks(DataInputStream dis) {
		try {
			int points = dis.readInt();
			int needed = dis.readInt();
			int count = dis.readByte();
			taskInfos = new TaskInfo[count];
			for (int i = 0; i < count; i++) {
				TaskInfo task = new TaskInfo();
				task.state = dis.readByte();
				task.actionType = dis.readByte();
				task.panelName = dis.readUTF();
				task.pageName = dis.readUTF();
				task.taskId = dis.readLong();
				task.text = dis.readUTF();
				taskInfos[i] = task;
			}
			int boxes = dis.readByte();
			long[] ids = new long[boxes];
			short[] icons = new short[boxes];
			byte[] states = new byte[boxes];
			for (int i = 0; i < boxes; i++) {
				ids[i] = dis.readLong();
				icons[i] = dis.readShort();
				states[i] = dis.readByte();
			}
			iconFlag1 = false;
			buildRoot(1);
			removeRewards();
			rewardIds = ids;
			rewardCount = boxes;
			tabs[1].clearChildren();
			ScrollList list = new ScrollList(tabs[1].getWidth() - 20, tabs[1].getHeight() - 90);
			place(list, 1, 10, 10);
			list.setSpacing(6);
			for (int i = 0; i < count; i++) {
				Panel row = new Panel();
				row.disableAutoSize();
				row.setSizeNoRefresh(list.getWidth(), smallBtnImage.getHeight() + 6);
				TextArea text = new TextArea(taskInfos[i].text, list.getWidth() * 2 / 3);
				text.attachTo(row, 6, 6, 5, 3);
				row.addChild(text);
				ButtonWidget go = new ButtonWidget(taskInfos[i].state == 0 ? "前往" : "领取", smallBtnImage);
				go.setPressedImage(smallBtnPressedImage);
				go.setClickListener(new ItemClickListener(this, i));
				go.attachTo(row, 24, 24, -5, 3);
				row.addChild(go);
				list.addItem(row);
			}
			tabs[1].addChild(list);
			progressBar = new ProgressBar(rootPanel.getWidth() - 60, barFillImage, barTrackImage);
			progressBar.setProgress(points, needed > 0 ? needed : 1);
			progressBar.attachTo(rootPanel, 36, 36, 20, -30 - buttonImage.getHeight());
			rootPanel.addChild(progressBar);
			rewardIcons = new ImageItem[boxes];
			rewardAnims = new ActorWidget[boxes];
			rewardButtons = new ButtonWidget[boxes];
			for (int i = 0; i < boxes; i++) {
				rewardIcons[i] = new ImageItem(IconManager.getBigIcon(icons[i]), 0, 0);
				rewardIcons[i].attachTo(progressBar, 20, 36, progressBar.getWidth() * (i + 1) / boxes
						- rewardIcons[i].getWidth(), -5);
				rootPanel.addChild(rewardIcons[i]);
				if (states[i] == 1) {
					rewardAnims[i] = new ActorWidget(new Actor(rewardSprite));
					rewardAnims[i].attachTo(rewardIcons[i], 3, 3);
					rootPanel.addChild(rewardAnims[i]);
					rewardButtons[i] = new ButtonWidget("领取", smallBtnImage);
					rewardButtons[i].setPressedImage(smallBtnPressedImage);
					rewardButtons[i].setClickListener(new SkillPanelSlotClickListener(this, i));
					rewardButtons[i].attachTo(rewardIcons[i], 17, 33, 0, 2);
					rootPanel.addChild(rewardButtons[i]);
				}
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	// The progress strip and reward boxes sit on rootPanel and are dropped before a rebuild.
	private void removeRewards() {
		if (progressBar != null) {
			rootPanel.removeChild(progressBar);
		}
		for (int i = 0; i < rewardCount; i++) {
			if (rewardIcons != null && rewardIcons[i] != null) {
				rootPanel.removeChild(rewardIcons[i]);
			}
			if (rewardAnims != null && rewardAnims[i] != null) {
				rootPanel.removeChild(rewardAnims[i]);
				rootPanel.removeChild(rewardButtons[i]);
			}
		}
	}

	/**
	 * Reply to a task or box reward claim (sendMasterRequest with a task or reward id): byte kind
	 * (0 task, 1 box), byte result (1 claimed). A claimed entry asks for tab 1 again.
	 */
	public final void readRewardClaim(DataInputStream dis) {
		try {
			byte kind = dis.readByte();
			byte result = dis.readByte();
			if (result == 1) {
				if (kind == 0 && taskInfos != null) {
					taskInfos[rewardIndex].state = 0;
				}
				PacketSender.sendCommand10501();
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Reply to 10531 (tab 2): byte count, per activity UTF name, byte kind, byte argument count and
	 * UTF arguments, UTF reward, UTF condition, byte join state.
	 */
	public final void readOperations(DataInputStream dis) {
		try {
			int count = dis.readByte();
			operationActivities = new OperationActivity[count];
			for (int i = 0; i < count; i++) {
				OperationActivity activity = new OperationActivity();
				activity.name = dis.readUTF();
				activity.kind = dis.readByte();
				activity.args = new String[dis.readByte()];
				for (int j = 0; j < activity.args.length; j++) {
					activity.args[j] = dis.readUTF();
				}
				activity.reward = dis.readUTF();
				activity.condition = dis.readUTF();
				activity.type = dis.readByte();
				operationActivities[i] = activity;
			}
			iconFlag2 = false;
			buildRoot(2);
			tabs[2].clearChildren();
			progressList = new ScrollList(tabs[2].getWidth() / 3, tabs[2].getHeight() - 20);
			place(progressList, 2, 10, 10);
			progressList.setSpacing(6);
			for (int i = 0; i < count; i++) {
				Panel row = new Panel();
				row.disableAutoSize();
				row.setSizeNoRefresh(progressList.getWidth(), smallBtnImage.getHeight() + 6);
				ButtonWidget entry = new ButtonWidget(operationActivities[i].name, smallBtnImage);
				entry.setPressedImage(smallBtnPressedImage);
				entry.setClickListener(new ShowDetailAction(this, i));
				entry.attachTo(row, 3, 3);
				row.addChild(entry);
				progressList.addItem(row);
			}
			tabs[2].addChild(progressList);
			progressBox = new FramePanel(tabs[2].getWidth() * 2 / 3 - 30, tabs[2].getHeight() - 30
					- smallBtnImage.getHeight());
			progressBox.setUseFillColor(true);
			progressBox.attachTo(progressList, 6, 10, 10, 0);
			tabs[2].addChild(progressBox);
			descLabel = new TextArea("", progressBox.getWidth() - 20, progressBox.getHeight() - 20);
			descLabel.attachTo(progressBox, 3, 3, 0, 10);
			tabs[2].addChild(descLabel);
			joinButton = new ButtonWidget("参加", smallBtnImage);
			joinButton.setClickListener(new UseItemListener(this));
			joinButton.attachTo(progressBox, 17, 33, 0, 5);
			tabs[2].addChild(joinButton);
			if (count > 0) {
				currentActivity = operationActivities[0];
				new ShowDetailAction(this, 0).onHide();
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * A new entry on tab 1 or 2 (pushed): byte tab (1 or 2), short icon id, UTF name, UTF reward,
	 * UTF condition. The HUD icon shows the newest one; touching it opens that tab.
	 */
	public final void readActivityNotice(DataInputStream dis) {
		try {
			byte tab = dis.readByte();
			short icon = dis.readShort();
			OperationActivity notice = new OperationActivity();
			notice.name = dis.readUTF();
			notice.reward = dis.readUTF();
			notice.condition = dis.readUTF();
			currentActivity = notice;
			if (tab == 1) {
				iconFlag1 = true;
				slot1Icon = icon;
			} else {
				iconFlag2 = true;
				slot2Icon = icon;
			}
			showIconPanel(icon, 1);
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** mode 0 takes the activity icon off the HUD, otherwise it shows the given icon there. */
	public static void showIconPanel(short icon, int mode) {
		Container layer = BattleWorld.mainLayer;
		if (layer == null) {
			return;
		}
		SkillPanel panel = UiManager.getInstance().guildWar;
		if (hudIcon != null && layer.hasChild(hudIcon)) {
			layer.removeChild(hudIcon);
		}
		if (panel.statusLabel != null && layer.hasChild(panel.statusLabel)) {
			layer.removeChild(panel.statusLabel);
		}
		if (mode == 0) {
			return;
		}
		panel.selectedIcon = icon;
		hudIcon = new ScrollableImage(IconManager.getBigIcon(icon));
		hudIcon.attachTo(layer, 24, 24, -10, GameActivity.screenHeight / 4);
		hudIcon.setClickListener(new ToggleTurnAction(panel));
		layer.addChild(hudIcon);
		// The newest activity's name, reward and condition, under the icon.
		panel.statusLabel = new TextArea("", GameActivity.screenWidth / 4);
		panel.statusLabel.attachTo(hudIcon, 24, 40, 0, 2);
		layer.addChild(panel.statusLabel);
		if (panel.currentActivity != null) {
			new RewardInfoAction(panel).onHide();
		}
	}

	/**
	 * Reply to 60027: byte purchases left, int ingots per purchase, then the buy dialog opens with
	 * one purchase chosen.
	 */
	public final void readBuyInfo(DataInputStream dis) {
		try {
			buyCount = dis.readByte();
			exchangeRate = dis.readInt();
			if (dialogPanel != null) {
				ControlManager.getSharedInstance().removeControl(dialogPanel);
			}
			dialogPanel = new Container(400, 260);
			dialogPanel.setModal(true);
			dialogPanel.setClickListener(new PurchaseTipListener(this));
			TitleFrame frame = new TitleFrame("购买次数", dialogPanel);
			dialogPanel.addChild(frame);
			ButtonWidget less = new ButtonWidget("-", smallBtnImage);
			less.setClickListener(new CostUpdateListener(this));
			less.attachTo(dialogPanel, 20, 20, 40, 60);
			dialogPanel.addChild(less);
			countInput = new TextField(100, less.getHeight(), dialogPanel);
			countInput.setText(buyCount > 0 ? "1" : "0");
			countInput.attachTo(less, 6, 10, 10, 0);
			dialogPanel.addChild(countInput);
			ButtonWidget more = new ButtonWidget("+", smallBtnImage);
			more.setClickListener(new IncreasePurchaseCountListener(this));
			more.attachTo(countInput, 6, 10, 10, 0);
			dialogPanel.addChild(more);
			needLabel = new TextArea("需要<mark c=ffc001>" + (buyCount > 0 ? exchangeRate : 0) + "</mark>", 150);
			needLabel.attachTo(less, 17, 33, 0, 15);
			dialogPanel.addChild(needLabel);
			needIcon = new ScrollableImage(ingotImage);
			needIcon.attachTo(needLabel, 6, 10, 5, 0);
			dialogPanel.addChild(needIcon);
			vipLabel = new TextArea("", 360);
			vipLabel.attachTo(needLabel, 17, 33, 0, 10);
			dialogPanel.addChild(vipLabel);
			ButtonWidget ok = new ButtonWidget("购买", buttonImage);
			ok.setPressedImage(buttonPressedImage);
			ok.setClickListener(new BuyCountListener(this));
			ok.attachTo(dialogPanel, 36, 36, 15, -15);
			dialogPanel.addChild(ok);
			ButtonWidget cancel = new ButtonWidget("返回", buttonImage);
			cancel.setPressedImage(buttonPressedImage);
			cancel.setClickListener(new SkillRefreshListener(this));
			cancel.attachTo(dialogPanel, 40, 40, -15, -15);
			dialogPanel.addChild(cancel);
			ControlManager.getSharedInstance().addControl(dialogPanel);
			new PurchaseTipListener(this).onHide();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/** Reply to 60028: byte result (1 bought), byte purchases left. */
	public final void readBuyResult(DataInputStream dis) {
		try {
			byte result = dis.readByte();
			buyCount = dis.readByte();
			if (result == 1) {
				GameActivity.getInstance().handleMessage(1, "购买成功，增加" + buyCompetitionCount + "次。");
				if (dialogPanel != null) {
					ControlManager.getSharedInstance().removeControl(dialogPanel);
				}
			} else {
				new PurchaseTipListener(this).onHide();
			}
		} catch (IOException e) {
			Util.printException(e);
		}
	}
}
