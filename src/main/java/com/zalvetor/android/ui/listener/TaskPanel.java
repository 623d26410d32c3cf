/*
 * Builds and drives the quest window: a three-tab main view (story quests, acceptable quests,
 * daily count purchase), a modal quest-detail dialog and a purchase dialog. It also parses the
 * server replies that fill these views. Replies read from a DataInputStream replace the stage's
 * shared storyQuests and acceptableQuests lists or currentTask, and then rebuild list rows or
 * detail text. Listener objects are created once per panel and send clicks back into these
 * methods. loadImages must run before any view is built, because widget sizes come from bitmap
 * dimensions; quests are matched across lists by their description string, which serves as the
 * quest key.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every widget of the three views is held in a field, so each rebuild replaces the references, and
 * later handlers act on whichever view was built last.
 */
public final class TaskPanel {
	/**
	 * Bitmap for the selected tab; tabNormalImage below supplies the height that buildMainView
	 * uses for its vertical offsets.
	 */
	Bitmap tabSelectedImage = null;

	/**
	 * Its height is subtracted from the list area height and used as the tab strip's negative y
	 * offset, so it must be loaded before buildMainView runs.
	 */
	Bitmap tabNormalImage = null;

	/* 按钮状态图片 */
	Bitmap buttonFocusImage = null;

	/* 公共背景图片 */
	Bitmap bagBackground = null;

	/**
	 * Frame image placed under each reward item icon in the detail dialog.
	 */
	Bitmap itemSlotImage = null;

	/**
	 * Header image the detail dialog shows when the quest status is 1.
	 */
	Bitmap giveUpTaskImage = null;

	/**
	 * Root of the tab view; handlers test whether ControlManager still holds it to decide whether
	 * the tab widgets may be updated.
	 */
	public Container mainWindow = null;

	TitleFrame dialogTextPanel;

	/**
	 * Shared by both views: buildMainView and openView(1) each assign it, so it refers to
	 * whichever view was built last.
	 */
	FramePanel listArea;

	FramePanel tabArea;

	FramePanel detailArea;

	public ScrollableImage closeButton;

	/**
	 * Parallel to rewardFrameButtons: entry i is the icon of reward item i, matching
	 * currentTask.stepCounts[i].
	 */
	ScrollableImage[] rewardIconButtons;

	ScrollableImage[] rewardFrameButtons;

	ScrollList rewardList;

	/**
	 * actionButton and oneKeyFinishButton belong to the detail dialog, while oneKeyCompleteButton
	 * sits on the acceptable tab and stays hidden after it is built.
	 */
	public ButtonWidget actionButton, oneKeyFinishButton, oneKeyCompleteButton;

	TabControl tabPane = null;

	/**
	 * Indexed like tabNames, as are tabLists and tabHintLabels.
	 */
	TabPage[] tabRows;

	ScrollList[] tabLists = null;

	TextArea[] tabHintLabels;

	/**
	 * Index 0 is the story tab, 1 the acceptable tab and 2 the daily purchase tab; buildMainView
	 * sizes its per-tab arrays from this length and branches on these indices.
	 */
	String[] tabNames = { "剧情", "可接", "增次" };

	TextArea dailyCountLabel = null;

	TextArea rewardLabel;

	/**
	 * Quest from the latest detail reply; openView(1), onTaskAccepted, onTaskCompleted and
	 * onTaskAbandoned read it, so a detail reply has to arrive before they run.
	 */
	public QuestInfo currentTask = null;

	/**
	 * Set by onTaskAbandoned to the stage's story list after a removal, then used to rebuild the
	 * story rows.
	 */
	CopyOnWriteArrayList currentStoryList;

	/**
	 * Also the loop counter of buildMainView's tab loop, so after a build it equals
	 * tabNames.length.
	 */
	int currentTab;

	Panel[] storyNodes;

	/**
	 * Row panels of the acceptable tab; onNpcTaskDetailReceived also stores reward rows in this
	 * field when the quest has both reputation and item rewards.
	 */
	Panel[] availableNodes;

	Panel[] rewardNodes;

	TextArea[] storyItemLabels;

	TextArea[] availableLabels;

	TextArea[] availableItemLabels;

	/**
	 * Kept so that a repeated daily-finished prompt removes the previous dialog before adding a
	 * new one.
	 */
	ConfirmDialog confirmDialog = null;

	/**
	 * 选择中的任务索引
	 */
	int selectedIndex = 0;

	/**
	 * When false, the next successful story detail reply sets it to true and sends command 558
	 * once.
	 */
	public boolean storyLoaded = true;

	Bitmap questIconImage = null;

	Bitmap closeButtonImage;
	Bitmap buttonImage;

	ButtonWidget deleteButton;

	ButtonWidget findPathButton;

	ButtonWidget acceptButton;

	ButtonWidget addDailyButton;

	TitleFrame headerPanel;

	private Lifecycle tabPaneListener = new QuestTabListener(this);

	/**
	 * Maps codes 0 through 6 to six-digit hex colours used in mark c= attributes; any other code
	 * returns an empty string, so the markup gets an empty colour.
	 */
	private static String getColorHex(final int n) {
		String s = "";
		switch (n) {
		case 2:
			s = "00BBFF";
			break;
		case 5:
			s = "FFBB11";
			break;
		case 3:
			s = "55FF00";
			break;
		case 6:
			s = "FF3300";
			break;
		case 4:
			s = "9900FF";
			break;
		case 0:
			s = "999999";
			break;
		case 1:
			s = "ffffff";
			break;
		}
		return s;
	}

	/**
	 * Returns a new list sorted by ascending rewardGold, or null for null input.
	 */
	private static CopyOnWriteArrayList sortByPriority(
			CopyOnWriteArrayList questList) {
		if (questList == null) {
			return null;
		}
		// Insertion sort: each quest goes before the first already-placed quest with a strictly
		// larger rewardGold. For example, golds 3, 1, 3, 2 give [3], then [1,3], then [1,3,3] and
		// finally [1,2,3,3].
		CopyOnWriteArrayList sortedList = new CopyOnWriteArrayList();
		for (int i = 0; i < questList.size(); i++) {
			QuestInfo quest = (QuestInfo) questList.get(i);
			boolean isInserted = false;
			for (int j = 0; j < sortedList.size(); j++) {
				QuestInfo sortedQuest = (QuestInfo) sortedList.get(j);
				// The strict comparison keeps quests with equal rewardGold in arrival order, so
				// the sort is stable.
				if (sortedQuest.rewardGold > quest.rewardGold) {
					sortedList.add(j, quest);
					isInserted = true;
					break;
				}
			}
			if (!isInserted) {
				sortedList.add(quest);
			}
		}
		return sortedList;
	}

	/**
	 * Daily counters, filled by onDailyStatsReceived in the order they are read from the stream.
	 */
	byte completedToday = 0;

	byte dailyTotal = 0;

	byte boughtToday = 0;

	byte vipBuyableToday = 0;

	/**
	 * Price of one extra daily purchase; needCost multiplies it by remainingBuy.
	 */
	int unitPrice = 0;

	/**
	 * Listener fields are created once with the panel and reattached on every rebuild, so
	 * rebuilding a view does not create new listeners.
	 */
	private Lifecycle closeListener = new TaskCancelListener(this);

	private Lifecycle labelListener = new OpenItemDetailListener(this);

	private Lifecycle findPathListener = new AcceptTaskListener(this);

	private Lifecycle deleteListener = new AbandonTaskListener(this);

	public int pendingIndex = 0;

	/**
	 * Index into storyQuests that onTaskAbandoned removes on the tab-view path; it must hold a
	 * valid index before the abandon reply arrives.
	 */
	int deleteIndex = 0;

	private Lifecycle acceptListener = new SelectTaskListener(this);

	private Lifecycle dailyAddListener = new CheckCountListener(this);

	/**
	 * Widgets of the purchase dialog, recreated on each openBuyDialog and updated in place by
	 * onDailyStatsReceived while the dialog is shown.
	 */
	public Container buyDialogWindow = null;

	public ScrollableImage buyCloseButton = null;

	public FramePanel buyArea = null;

	public ScrollableImage increaseButton = null;

	public ScrollableImage decreaseButton = null;

	public ButtonWidget buyConfirmButton = null;

	public TextField buyCountInput = null;

	public TextArea costLabel = null;

	public TextArea buyHintLabel = null;

	public ScrollableImage costIconButton = null;

	public Bitmap costImage = null;

	public Bitmap increaseImage = null;

	public Bitmap decreaseImage = null;

	public Bitmap dailyAddImage = null;

	/**
	 * Derived in onDailyStatsReceived and shown as the default count in the purchase dialog.
	 */
	int remainingBuy = 0;

	int needCost = 0;

	/**
	 * Count reported in the purchase success message; this class only reads it.
	 */
	byte purchasedCount = 0;

	private Lifecycle increaseListener = new IncreaseCountListener(this);

	private Lifecycle decreaseListener = new DecreaseCountListener(this);

	public boolean active = true;

	String tempText = new String();

	/**
	 * Rebuilds the tab view from the stage's current story and acceptable lists, registers it with
	 * ControlManager, and then asks for the detail of the first story quest. It needs loadImages
	 * to have run, because tabNormalImage and buttonImage dimensions size the layout.
	 */
	public final void buildMainView() {
		// 面板已打开时先移除旧面板
		if (ControlManager.getSharedInstance().containsControl(mainWindow)
				&& mainWindow != null) {
			ControlManager.getSharedInstance().removeControl(mainWindow);
		}
		// A new Container replaces the old one, so widgets from an earlier build are dropped
		// together with the removed window.
		mainWindow = new Container((byte) 0, (byte) 0);
		mainWindow.setHideOnOutsideTouch(false);
		dialogTextPanel = new TitleFrame("", mainWindow);
		dialogTextPanel.setImage(questIconImage, false);
		// The list area is 40 narrower than the window, and its height leaves room for the title
		// frame (less 20 of overlap), the tab images and 20 more.
		listArea = new FramePanel(mainWindow.getWidth() - 40, mainWindow
				.getHeight()
				- (dialogTextPanel.getHeight() - 20)
				- tabNormalImage.getHeight() - 20);
		listArea.attachTo(mainWindow, 20, 20, (mainWindow.getWidth() - listArea
				.getWidth()) / 2, dialogTextPanel.getHeight() - 20
				+ tabNormalImage.getHeight());
		// After a 60 margin, the remaining width is split 2 to 7 for the list column and 5 to 7
		// for the detail column. For example, a list area 760 wide gives 200 and 500.
		tabArea = new FramePanel(bagBackground,
				(listArea.getWidth() - 60) * 2 / 7, listArea.getHeight() - 20);
		tabArea.setUseFillColor(false);
		detailArea = new FramePanel(bagBackground,
				(listArea.getWidth() - 60) * 5 / 7, listArea.getHeight() - 20);
		// The x offset centres the two columns with a 20 gap: (760 - (200 + 20 + 500)) / 2 = 20.
		tabArea.attachTo(
				listArea,
				20,
				20,
				(listArea.getWidth()
						- (tabArea.getWidth() + 20 + detailArea.getWidth())) / 2,
				(listArea.getHeight() - tabArea.getHeight()) / 2);
		detailArea.attachTo(tabArea, 20, 24, 20, 0);
		tabLists = new ScrollList[tabNames.length];
		tabHintLabels = new TextArea[tabNames.length];
		// The tab strip spans both columns (the -20 and +20 cancel out), and its height adds one
		// tab image height so the tab headers fit above the columns.
		tabPane = new TabControl(tabSelectedImage, tabNormalImage, tabArea
				.getWidth()
				- 20 + 20 + detailArea.getWidth(), tabArea.getHeight()
				+ tabNormalImage.getHeight());
		tabPane.attachTo(
				listArea,
				20,
				20,
				(listArea.getWidth()
						- (tabArea.getWidth() + 20 + detailArea.getWidth())) / 2 + 20,
				-tabNormalImage.getHeight());
		tabPane.setClickListener(tabPaneListener);
		tabRows = new TabPage[tabNames.length];
		currentTab = 0;
		while (currentTab < tabNames.length) {
			tabRows[currentTab] = new TabPage();
			tabRows[currentTab].setText2(tabNames[currentTab]);
			// The list is 40 narrower and 30 shorter than the list column that holds it.
			tabLists[currentTab] = new ScrollList(tabArea.getWidth() - 40,
					tabArea.getHeight() - 30);
			tabLists[currentTab].attachTo(
					tabRows[currentTab],
					20,
					20,
					0,
					(listArea.getHeight() - tabArea.getHeight()) / 2 + 15);
			tabLists[currentTab].setSpacing(10);
			if (tabLists[currentTab] != null) {
				tabLists[currentTab].clear();
			}
			if (currentTab == 0) {
				// Tab 0 rows come from storyQuests in list order, which onTaskCompleted relies on
				// when it removes row i together with list entry i.
				CopyOnWriteArrayList questList = GameActivity.getInstance().stage.storyQuests;
				if (questList.size() != 0) {
					tabLists[currentTab].setSelectedIndex(0);
					tabLists[currentTab].scrollTo(0);
					storyNodes = new Panel[questList.size()];
					storyItemLabels = new TextArea[questList.size()];
					for (int i1 = 0; i1 < questList.size(); ++i1) {
						QuestInfo quest = (QuestInfo) questList.get(i1);
						storyNodes[i1] = new Panel();
						// Row text is the title followed by statusLabels[status], so each quest's
						// status must be a valid index into its statusLabels array.
						storyItemLabels[i1] = new TextArea(" "
								+ quest.title
								+ " "
								+ quest.statusLabels[quest.status],
								tabLists[currentTab].getWidth());
						storyItemLabels[i1].attachTo(storyNodes[i1], 20, 20,
								0, 0);
						storyItemLabels[i1].setClickListener(itemClickListener);
						storyNodes[i1].addChild(storyItemLabels[i1]);
						tabLists[currentTab].addItem(storyNodes[i1]);
					}
				}
			} else if (currentTab == 1) {
				// Tab 1 is built the same way from acceptableQuests, sharing the same click
				// listener as tab 0.
				CopyOnWriteArrayList questList = GameActivity.getInstance().stage.acceptableQuests;
				if (questList.size() != 0) {
					tabLists[currentTab].setSelectedIndex(0);
					tabLists[currentTab].scrollTo(0);
					availableNodes = new Panel[questList.size()];
					availableLabels = new TextArea[questList.size()];
					for (int i1 = 0; i1 < questList.size(); ++i1) {
						QuestInfo quest = (QuestInfo) questList.get(i1);
						availableNodes[i1] = new Panel();
						availableLabels[i1] = new TextArea(" "
								+ quest.title
								+ " "
								+ quest.statusLabels[quest.status],
								tabLists[currentTab].getWidth());
						availableLabels[i1].attachTo(availableNodes[i1], 20,
								20, 0, 0);
						availableLabels[i1]
								.setClickListener(itemClickListener);
						availableNodes[i1].addChild(availableLabels[i1]);
						tabLists[currentTab].addItem(availableNodes[i1]);
					}
				}
			}
			// The hint area takes five sevenths of the strip width less 60, and the detail column
			// height less one button and 40; it carries the quest detail text of its tab.
			tabHintLabels[currentTab] = new TextArea(" ", (tabPane.getWidth()
					- 40 - 20)
					* 5 / 7, detailArea.getHeight() - buttonImage.getHeight()
					- 20 - 20);
			tabHintLabels[currentTab].attachTo(tabRows[currentTab], 20, 20,
					tabArea.getWidth() + 20, (listArea.getHeight() - tabArea
							.getHeight()) / 2 + 15);
			tabHintLabels[currentTab].setClickListener(labelListener);
			if (tabHintLabels[currentTab] != null) {
				tabHintLabels[currentTab].setText("");
			}
			// With no story quests, the story hint text points the player to the acceptable tab.
			if (currentTab == 0 && GameActivity.getInstance().stage.storyQuests.size() == 0) {
				tabHintLabels[0].setText("现在已无剧情任务了,点击可接可查看未接任务，并能接取 ^-^");
			}
			if (currentTab == 1) {
				// The button is created hidden and untouchable; nothing in this class shows it,
				// and sendDailyOneKey hides it again after sending.
				oneKeyCompleteButton = new ButtonWidget("一键完成", buttonImage);
				oneKeyCompleteButton.setPressedImage(buttonFocusImage);
				oneKeyCompleteButton.setClickListener(oneKeyFinishListener);
				oneKeyCompleteButton.attachTo(tabRows[currentTab], 36, 36, tabArea
						.getWidth()
						+ 20, 0);
				oneKeyCompleteButton.setVisible(false);
				oneKeyCompleteButton.setTouchable(false);
			}
			if (currentTab == 0) {
				// The path and delete buttons stay hidden until a story detail reply arrives,
				// because they act on the quest that reply describes.
				findPathButton = new ButtonWidget("寻路", buttonImage);
				findPathButton.setVisible(false);
				findPathButton.setTouchable(false);
				findPathButton.setPressedImage(buttonFocusImage);
				findPathButton.setClickListener(findPathListener);
				findPathButton.attachTo(tabRows[currentTab], 40, 40, -10, -2);
				tabRows[currentTab].addChild(findPathButton);
				deleteButton = new ButtonWidget("删除任务", buttonImage);
				deleteButton.setPressedImage(buttonFocusImage);
				deleteButton.setVisible(false);
				deleteButton.setTouchable(false);
				deleteButton.setClickListener(deleteListener);
				// The delete button is attached to the path button, so it moves with it.
				deleteButton.attachTo(findPathButton, 40, 36, -10, 0);
				tabRows[currentTab].addChild(deleteButton);
			} else if (currentTab == 1) {
				acceptButton = new ButtonWidget("接取任务", buttonImage);
				acceptButton.setPressedImage(buttonFocusImage);
				acceptButton.setVisible(false);
				acceptButton.setTouchable(false);
				acceptButton.setClickListener(acceptListener);
				acceptButton.attachTo(tabRows[currentTab], 40, 40, -10, -2);
				tabRows[currentTab].addChild(acceptButton);
			} else if (currentTab == 2) {
				// Its width is 16 times the measured width of one full-width character, and the
				// spaces in the text are placeholders until onDailyStatsReceived writes the real
				// counts.
				dailyCountLabel = new TextArea(
						"今日每日任务已经完成数量：    次`今日还可完成每日任务数量：   次",
						(int) FontCache.forScreen().measureText("国") * 16);
				// It is positioned against the daily tab's hint area but added as a child of the
				// tab row itself.
				dailyCountLabel.attachTo(tabHintLabels[2], 3, 3, 0, 0);
				addDailyButton = new ButtonWidget("每日增次", buttonImage);
				addDailyButton.setPressedImage(buttonFocusImage);
				addDailyButton.setClickListener(dailyAddListener);
				addDailyButton.attachTo(tabRows[currentTab], 40, 40, -10, -2);
				tabRows[currentTab].addChild(dailyCountLabel);
				tabRows[currentTab].addChild(addDailyButton);
			}
			// The list, hint and one-key button are added to every row after the tab-specific
			// widgets, which sets their order among the row's children.
			tabRows[currentTab].addChild(tabLists[currentTab]);
			tabRows[currentTab].addChild(tabHintLabels[currentTab]);
			tabRows[currentTab].addChild(oneKeyCompleteButton);
			tabPane.addTab(tabRows[currentTab]);
			++currentTab;
		}
		closeButton = new ScrollableImage(closeButtonImage);
		closeButton.setClickListener(closeListener);
		closeButton.setPadding(40, 40);
		closeButton.attachTo(dialogTextPanel, 10, 10, 0, 0);
		mainWindow.addChild(listArea);
		mainWindow.addChild(dialogTextPanel);
		mainWindow.addChild(closeButton);
		mainWindow.addChild(tabArea);
		mainWindow.addChild(detailArea);
		mainWindow.addChild(tabPane);
		// Registering the window before requesting detail lets the detail reply find tabHintLabels
		// and the story buttons already built.
		ControlManager.getSharedInstance().addControl(mainWindow);
		QuestInfo firstQuest = null;
		// The first story quest's description is sent as the key of a one-shot detail request; an
		// empty list sends nothing.
		if (GameActivity.getInstance().stage.storyQuests.size() != 0
				&& GameActivity.getInstance().stage.storyQuests != null) {
			selectedIndex = 0;
			firstQuest = (QuestInfo) GameActivity.getInstance().stage.storyQuests
					.get(selectedIndex);
		}
		if (firstQuest != null) {
			selectedIndex = 0;
			GameActivity.getInstance().getKeyState().sendCommand506Once(
					firstQuest.description);
		}
	}

	/**
	 * Code 0 rebuilds the tab view; code 1 builds the modal detail dialog for currentTask, which
	 * must already be set because its rewardGold is read.
	 */
	public final void openView(final byte n) {
		if (n == 0) {
			buildMainView();
		} else if (n == 1) {
			if (ControlManager.getSharedInstance().containsControl(subWindow)
					&& subWindow != null) {
				ControlManager.getSharedInstance().removeControl(subWindow);
			}
			// The dialog is modal and is not hidden by outside touches, so only its own buttons
			// close it.
			subWindow = new Container((byte) 3, (byte) 0);
			subWindow.setHideOnOutsideTouch(false);
			subWindow.setModal(true);
			headerPanel = new TitleFrame("", subWindow);
			headerPanel.setImage(acceptTaskImage, false);
			// The dialog reuses the listArea and closeButton fields, so after this call they refer
			// to the dialog's widgets, not the tab view's.
			listArea = new FramePanel(subWindow.getWidth() - 30, subWindow
					.getHeight()
					- (headerPanel.getHeight() - 20) - 30);
			listArea.attachTo(subWindow, 20, 20, 15,
					headerPanel.getHeight() - 20 + 15);
			closeButton = new ScrollableImage(closeButtonImage);
			closeButton.setClickListener(closeDialogListener);
			closeButton.setPadding(40, 40);
			closeButton.attachTo(headerPanel, 10, 10, 0, 0);
			// The reward list leaves room for one button height below it and starts hidden.
			rewardList = new ScrollList(listArea.getWidth() - 18, listArea
					.getHeight()
					- buttonImage.getHeight() - 10);
			rewardList.attachTo(listArea, 20, 20, 9, 10);
			rewardList.setVisible(false);
			actionButton = new ButtonWidget("", buttonImage);
			actionButton.setPressedImage(buttonFocusImage);
			actionButton.setClickListener(actionListener);
			actionButton.attachTo(listArea, 40, 40, 0, 0);
			oneKeyFinishButton = new ButtonWidget("一键完成", buttonImage);
			oneKeyFinishButton.setPressedImage(buttonFocusImage);
			oneKeyFinishButton.setClickListener(oneKeyCompleteListener);
			oneKeyFinishButton.attachTo(listArea, 36, 36, 0, 0);
			subWindow.addChild(headerPanel);
			subWindow.addChild(listArea);
			subWindow.addChild(closeButton);
			subWindow.addChild(actionButton);
			// The one-key finish button is added only for quests whose rewardGold is 3.
			if (currentTask.rewardGold == 3) {
				subWindow.addChild(oneKeyFinishButton);
			}
			subWindow.addChild(rewardList);
			ControlManager.getSharedInstance().addControl(subWindow);
		}
	}

	/**
	 * Root of the detail dialog; onTaskAccepted, onTaskCompleted and onTaskAbandoned remove it on
	 * success.
	 */
	Container subWindow = null;

	Bitmap acceptTaskImage = null;

	Bitmap completeTaskImage = null;

	/* 加载图片 */
	public final void loadImages() {
		// Loads every bitmap the views use; it must run before buildMainView, openView or
		// openBuyDialog.
		acceptTaskImage = UiManager.loadImage("/img/newui/huoqurenwu_1.gnp");
		giveUpTaskImage = UiManager.loadImage("/img/newui/fangqirenwu_1.gnp");
		completeTaskImage = UiManager.loadImage("/img/newui/renwuwancheng_2.gnp");
		tabSelectedImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		tabNormalImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		closeButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		buttonFocusImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		bagBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		itemSlotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
		questIconImage = UiManager.loadImage("/img/newui/renwu_1.gnp");
		increaseImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
		decreaseImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
		costImage = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
		dailyAddImage = UiManager.loadImage("/img/newui/meirizengci_1.gnp");
	}

	/**
	 * Applies a status change to the matching story quest, announces completion for status 2, and
	 * refreshes the scene's quest list whenever the story list exists.
	 */
	public static void onTaskStateUpdate(final DataInputStream dataInputStream)
			throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		// Wire order is the quest key, then a status byte, then the new extra text.
		final String utf = dataInputStream.readUTF();
		final byte byte1 = dataInputStream.readByte();
		final String utf2 = dataInputStream.readUTF();
		final String string = "更新任务状态 : " + utf + " : " + byte1;
		Util.reset();
		CopyOnWriteArrayList questList = GameActivity.getInstance().stage.storyQuests;
		if (questList != null) {
			int size = questList.size();
			for (int i = 0; i < size; ++i) {
				final QuestInfo quest = (QuestInfo) questList.get(i);
				// Null entries and quests with other keys are skipped; only the first match is
				// updated, because of the break below.
				if (quest == null || !quest.description.equals(utf)) {
					continue;
				}
				quest.status = byte1;
				quest.extraText = utf2;
				// Status 2 announces completion. The scene's hand-in tip is restarted only when a
				// completion is pending and the key matches the scene's active quest.
				if (byte1 == 2) {
					if (GameActivity.getInstance().stage.questCompletePending) {
						if (UiManager.getInstance().scene.selectedQuest != null
								&& utf
										.equals(UiManager.getInstance().scene.selectedQuest.description)) {
							AutoHangPanel.cancelAutoHang();
							GameActivity.getInstance().stage.questCompletePending = false;
							UiManager.getInstance().scene.questTipWidget
									.setVisible(true);
							UiManager.getInstance().scene.questTipStart = 0L;
							UiManager.getInstance().scene.questTipPending = true;
							UiManager.getInstance().scene.updateQuestTip();
						}
					}
					// The completion message is shown for status 2 whether or not the scene's tip
					// was restarted.
					GameActivity.getInstance().handleMessage(
							1,
							new StringBuilder(String.valueOf(quest.title))
									.append("任务完成。").toString());
				}
				break;
			}
			UiManager.getInstance().scene.refreshQuestList();
		}
	}

	/**
	 * Replaces the story list with a successful reply, re-sorts it, and opens the tab view only
	 * when getState() returns 0; a failure shows the server text instead.
	 */
	public final void onStoryTaskListReceived(
			final DataInputStream dataInputStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		// A result code of 1 means success; any other code sends the message text to
		// handleMessage(0, ...).
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		final String string = "msg:" + utf;
		Util.reset();
		if (short1 == 1) {
			// The count is a signed byte, so a reply holds at most 127 quests; a negative count
			// reads none and leaves an empty list.
			final byte byte1 = dataInputStream.readByte();
			final String string2 = "剧情任务长度 : " + byte1;
			Util.reset();
			// Clearing first makes the reply replace the list instead of appending to it.
			GameActivity.getInstance().stage.storyQuests.clear();
			for (int i = 0; i < byte1; ++i) {
				// Per-quest wire order: title, rewardGold int, key, status byte, rewardExp int,
				// rewardType byte, extra text.
				final QuestInfo e = new QuestInfo();
				e.title = dataInputStream.readUTF();
				e.rewardGold = dataInputStream.readInt();
				e.description = dataInputStream.readUTF();
				e.status = dataInputStream.readByte();
				e.rewardExp = dataInputStream.readInt();
				e.rewardType = dataInputStream.readByte();
				e.extraText = dataInputStream.readUTF();
				GameActivity.getInstance().stage.storyQuests.add(e);
				final String string3 = "创建一个剧情 : " + e.title + " : "
						+ e.description + " : " + e.status;
				Util.reset();
			}
			// The sort returns a new list, so anyone still holding the old list reference keeps
			// the unsorted one.
			GameActivity.getInstance().stage.storyQuests = sortByPriority(GameActivity
					.getInstance().stage.storyQuests);
			if (GameActivity.getInstance().getState() == 0) {
				openView((byte) 0);
				UiManager.getInstance().scene.refreshQuestList();
			}
			return;
		}
		final String string2 = "读取玩家任务列表失败 : " + utf;
		Util.reset();
		GameActivity.getInstance().handleMessage(0, utf);
	}

	/**
	 * Reads today's daily counters and refreshes the daily label and an open purchase dialog; if
	 * the tab view is closed and every daily quest is done, it offers a purchase instead.
	 */
	public final void onDailyStatsReceived(
			final DataInputStream dataInputStream) throws IOException {
		completedToday = dataInputStream.readByte();
		dailyTotal = dataInputStream.readByte();
		boughtToday = dataInputStream.readByte();
		vipBuyableToday = dataInputStream.readByte();
		unitPrice = dataInputStream.readInt();
		String string = "今日已经完成的数量：" + (int) completedToday;
		Util.reset();
		string = "今日每日任务的总数量：" + (int) dailyTotal;
		Util.reset();
		string = "今日已经购买的数量：" + (int) boughtToday;
		Util.reset();
		string = "今日VIP可以购买的数量：" + (int) vipBuyableToday;
		Util.reset();
		string = "汇率：" + unitPrice;
		Util.reset();
		// remainingBuy is what may still be bought today, and needCost is its price at the unit
		// price. For example, VIP allowance 5, bought 2 and unitPrice 10 give 3 purchases costing 30.
		remainingBuy = vipBuyableToday - boughtToday;
		needCost = remainingBuy * unitPrice;
		if (ControlManager.getSharedInstance().containsControl(mainWindow)) {
			// Completions still open today are total minus completed plus bought. For example,
			// total 10, completed 4 and bought 2 leave 8. Byte operands are promoted to int, so
			// the subtraction cannot wrap.
			int remaining = dailyTotal - completedToday + boughtToday;
			dailyCountLabel
					.setText("今日每日任务已经完成数量：<mark c=FFBB11>"
							+ (int) completedToday
							+ "</mark>次"
							+ "`今日还可完成每日任务数量："
							+ "<mark c=FFBB11>"
							+ remaining
							+ "</mark>"
							+ "次");
			// Purchase dialog fields are updated only while that dialog is registered, and each is
			// checked for null first.
			if (ControlManager.getSharedInstance().containsControl(buyDialogWindow)) {
				if (buyCountInput != null) {
					buyCountInput.setText(Integer.toString(remainingBuy));
				}
				if (costLabel != null) {
					costLabel.setText("需要<mark c=ffc001>"
							+ needCost + "</mark>");
					// The cost icon is attached again after the text changes, so it follows the
					// new label.
					costIconButton.attachTo(costLabel, 6, 10, 5, 0);
				}
				if (buyHintLabel != null) {
					// A VIP level below zero matches neither branch and leaves the hint text as it
					// was.
					if (GameActivity.getInstance().stage.vipLevel == 0) {
						buyHintLabel.setText("<mark c=ffc001>"
								+ "非VIP玩家，今日还可购买</mark><mark c=55FF00>"
								+ remainingBuy
								+ "</mark><mark c=ffc001>次</mark>");
					} else if (GameActivity.getInstance().stage.vipLevel > 0) {
						buyHintLabel.setText("<mark c=ffc001>"
								+ "VIP" + (int) GameActivity.getInstance().stage.vipLevel
								+ "玩家，今日还可购买</mark><mark c=55FF00>"
								+ remainingBuy + "</mark><mark c=ffc001>次</mark>");
					}
				}
			}
		} else if (completedToday == dailyTotal) {
			// Any earlier prompt is removed so that only one is on screen.
			if (confirmDialog != null
					&& ControlManager.getSharedInstance().containsControl(
							confirmDialog)) {
				ControlManager.getSharedInstance().removeControl(confirmDialog);
			}
			confirmDialog = new ConfirmDialog("温馨提示",
					"您今日的每日任务已经全部完成，您是否增次每日任务，获得更多经验和金币。", "确定", "返回");
			confirmDialog.closed = true;
			ControlManager.getSharedInstance().addControl(confirmDialog);
			confirmDialog.setClickListener(new ExtraCountListener(this));
		}
	}

	/**
	 * Result 0 reports failure and 1 reports success with purchasedCount, then sends command 1070;
	 * other values only reach the debug string.
	 */
	public final void onBuyDailyResult(final DataInputStream dataInputStream) throws IOException {
		final byte state = dataInputStream.readByte();
		if (state == 0) {
			GameActivity.getInstance().handleMessage(1, "抱歉，购买每日任务次数失败。");
		} else if (state == 1) {
			GameActivity.getInstance().handleMessage(1, "恭喜，成功购买" + (int) purchasedCount + "次每日任务。");
			GameActivity.getInstance().getKeyState();
			PacketSender.sendCommand1070();
		}
		final String string = "状态" + (int) state;
		Util.reset();
	}

	/**
	 * On success, adds a copy of currentTask to the story list, re-sorts it, closes the detail
	 * dialog and sends command 558 once; the quest list refreshes in both outcomes.
	 */
	public final void onTaskAccepted(final DataInputStream dataInputStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		if (short1 == 1) {
			final String string = "接受任务 : " + short1 + " : " + utf;
			Util.reset();
			// Only title, key and rewardGold are copied; the new entry's other fields keep
			// QuestInfo's defaults until a later list or status reply fills them.
			final QuestInfo e = new QuestInfo();
			e.title = currentTask.title;
			e.description = currentTask.description;
			e.rewardGold = currentTask.rewardGold;
			GameActivity.getInstance().stage.storyQuests.add(e);
			GameActivity.getInstance().stage.storyQuests = sortByPriority(GameActivity
					.getInstance().stage.storyQuests);
			GameActivity.getInstance().handleMessage(2,
					"成功接取" + e.title + "任务！");
			ControlManager.getSharedInstance().removeControl(subWindow);
			GameActivity.getInstance().getKeyState().sendCommand558Once();
		} else {
			final String string2 = "接受任务失败  : " + utf;
			Util.reset();
			GameActivity.getInstance().handleMessage(0, utf);
		}
		UiManager.getInstance().scene.refreshQuestList();
	}

	/**
	 * Result byte 1 shows a completion message and sends command 558 once; any other value does
	 * nothing.
	 */
	public static void onTaskFinished(final DataInputStream dataInputStream) throws IOException {
		Util.reset();
		final byte byte1 = dataInputStream.readByte();

		switch (byte1) {
		case 1:
			GameActivity.getInstance().handleMessage(1, "任务完成！");
			GameActivity.getInstance().getKeyState().sendCommand558Once();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to the acceptable tab, selects its first row and asks for that quest's detail; it
	 * needs buildMainView to have run, because tabPane and tabLists are used without null checks.
	 */
	public final void refreshAcceptList() {
		tabPane.selectTab(1);
		tabLists[1].setSelectedIndex(0);
		tabLists[1].scrollTo(0);
		QuestInfo questInfo = null;
		if (GameActivity.getInstance().stage.acceptableQuests.size() != 0
				&& GameActivity.getInstance().stage.acceptableQuests != null) {
			selectedIndex = 0;
			questInfo = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests
					.get(selectedIndex);
		}
		if (questInfo != null) {
			selectedIndex = 0;
			GameActivity.getInstance().getKeyState().sendCommand510Once(
					questInfo.description);
		}
		// With no acceptable quests, no detail is requested and the hint text explains why the tab
		// is empty.
		if (GameActivity.getInstance().stage.acceptableQuests.size() == 0) {
			tabHintLabels[1]
					.setText("现在已无可接任务，您还有未完成的任务哦，先加油完成吧   ^-^。");
		}
	}

	/**
	 * Builds and registers the purchase dialog, with the count and price taken from the last daily
	 * stats reply.
	 */
	public final void openBuyDialog() {
		if (ControlManager.getSharedInstance().containsControl(buyDialogWindow)
				&& buyDialogWindow != null) {
			ControlManager.getSharedInstance().removeControl(buyDialogWindow);
		}
		// Dialog size depends on GameActivity.modeByte: 500 by 400 when it is 2, and 400 by 300
		// otherwise.
		if (GameActivity.modeByte == 2) {
			buyDialogWindow = new Container(500, 400);
		} else {
			buyDialogWindow = new Container(400, 300);
		}
		buyDialogWindow.setHideOnOutsideTouch(false);
		buyDialogWindow.center();
		// The window is registered before its children are added; the widgets are added afterwards
		// in the order they are drawn.
		ControlManager.getSharedInstance().addControl(buyDialogWindow);
		final TitleFrame titleFrame = new TitleFrame("", buyDialogWindow);
		buyCloseButton = new ScrollableImage(closeButtonImage);
		buyCloseButton.attachTo(titleFrame, 10, 10, 0, 0);
		buyCloseButton.setPadding(20, 20);
		buyCloseButton.setClickListener(new CloseBuyDialogListener(this));
		buyArea = new FramePanel(buyDialogWindow.getWidth() - 20,
				buyDialogWindow.getHeight() - (titleFrame.getHeight() - 20) - 20);
		buyArea.setUseFillColor(true);
		buyArea.attachTo(buyDialogWindow, 20, 20, 10,
				titleFrame.getHeight() - 20 + 10);
		final TextArea titleLabel = new TextArea(
				"<mark c=55FF00>购买每日任务数量：</mark>");
		titleLabel.attachTo(buyArea, 20, 20, 20, 20);
		// Each widget is attached to the one before it (title, increase, input, decrease), so
		// moving the title label moves the whole row.
		increaseButton = new ScrollableImage(increaseImage);
		increaseButton.attachTo(titleLabel, 24, 40, 0, 15);
		increaseButton.setPadding(15, 20);
		increaseButton.setClickListener(increaseListener);
		// The input takes whatever width remains after the title, the decrease image and 70 of
		// margins.
		buyCountInput = new TextField(buyArea.getWidth() - 40
				- titleLabel.getWidth() - decreaseImage.getWidth() - 30,
				decreaseImage.getHeight(), buyDialogWindow);
		buyCountInput.setText(Integer.toString(remainingBuy));
		buyCountInput.setClickListener(new BuyCountInputListener(this));
		buyCountInput.attachTo(increaseButton, 6, 10, 15, 0);
		decreaseButton = new ScrollableImage(decreaseImage);
		decreaseButton.attachTo(buyCountInput, 6, 10, 15, 0);
		decreaseButton.setPadding(15, 20);
		decreaseButton.setClickListener(decreaseListener);
		// The cost line sits below the count row, offset by the increase button height plus 30.
		costLabel = new TextArea("需要<mark c=ffc001>" + needCost + "</mark>");
		costLabel.attachTo(titleLabel, 20, 36, 10, increaseButton.getHeight() + 30);
		costIconButton = new ScrollableImage(costImage);
		costIconButton.attachTo(costLabel, 6, 10, 5, 0);
		buyHintLabel = new TextArea("<mark c=ffc001>今日还可购买</mark><mark c=55FF00>"
				+ remainingBuy + "</mark><mark c=ffc001>次</mark>",
				buyArea.getWidth() - 40);
		buyHintLabel.attachTo(costLabel, 20, 36, -10, 10);
		// The VIP text replaces the generic hint built just above.
		if (GameActivity.getInstance().stage.vipLevel == 0) {
			buyHintLabel.setText("<mark c=ffc001>"
					+ "非VIP玩家，今日还可购买</mark><mark c=55FF00>"
					+ remainingBuy
					+ "</mark><mark c=ffc001>次</mark>");
		} else if (GameActivity.getInstance().stage.vipLevel > 0) {
			buyHintLabel.setText("<mark c=ffc001>"
					+ "VIP" + (int) GameActivity.getInstance().stage.vipLevel
					+ "玩家，今日还可购买</mark><mark c=55FF00>"
					+ remainingBuy + "</mark><mark c=ffc001>次</mark>");
		}
		buyConfirmButton = new ButtonWidget("确定", buttonImage);
		buyConfirmButton.setPressedImage(buttonFocusImage);
		buyConfirmButton.attachTo(buyHintLabel, 20, 36, -10, 15);
		buyConfirmButton.setClickListener(new ConfirmBuyListener(this));
		buyDialogWindow.addChild(titleFrame);
		buyDialogWindow.addChild(buyCloseButton);
		buyDialogWindow.addChild(buyArea);
		buyDialogWindow.addChild(titleLabel);
		buyDialogWindow.addChild(increaseButton);
		buyDialogWindow.addChild(decreaseButton);
		buyDialogWindow.addChild(buyCountInput);
		buyDialogWindow.addChild(costLabel);
		buyDialogWindow.addChild(costIconButton);
		buyDialogWindow.addChild(buyHintLabel);
		buyDialogWindow.addChild(buyConfirmButton);
	}

	/**
	 * Replaces the acceptable list from the reply, re-sorts it, and rebuilds tab 1 while the tab
	 * view is registered, then asks for the first quest's detail.
	 */
	public final void onAvailableTaskListReceived(
			final DataInputStream dataInputStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		// The count is an int here, unlike the story list's byte count.
		final int int1 = dataInputStream.readInt();
		final String string = "可接任务长度 : " + int1;
		Util.reset();
		GameActivity.getInstance().stage.acceptableQuests.clear();
		for (int i = 0; i < int1; ++i) {
			final String string2 = "io : " + i;
			Util.reset();
			final QuestInfo e = new QuestInfo();
			// Per-quest wire order matches the story list except that no extra text field follows
			// rewardType.
			e.title = dataInputStream.readUTF();
			e.rewardGold = dataInputStream.readInt();
			e.description = dataInputStream.readUTF();
			e.status = dataInputStream.readByte();
			e.rewardExp = dataInputStream.readInt();
			e.rewardType = dataInputStream.readByte();
			final String string3 = "创建一个可接 : " + e.title + " : "
					+ e.rewardGold + e.description + " : " + e.status;
			Util.reset();
			GameActivity.getInstance().stage.acceptableQuests.add(e);
		}
		GameActivity.getInstance().stage.acceptableQuests = sortByPriority(GameActivity
				.getInstance().stage.acceptableQuests);
		// 任务面板打开时刷新可接列表
		if (ControlManager.getSharedInstance().containsControl(mainWindow)
				&& mainWindow != null) {
			// tabLists[1] exists once buildMainView has run, which a registered mainWindow
			// implies.
			if (tabLists[1] != null) {
				tabLists[1].clear();
			}
			CopyOnWriteArrayList questList = GameActivity.getInstance().stage.acceptableQuests;
			Panel[] panels = new Panel[questList.size()];
			availableItemLabels = new TextArea[questList.size()];
			for (int k = 0; k < questList.size(); ++k) {
				// The loop uses a local cursor, so currentTask keeps the earlier detail.
				final QuestInfo quest = (QuestInfo) questList.get(k);
				panels[k] = new Panel();
				availableItemLabels[k] = new TextArea(" "
						+ quest.title + " "
						+ quest.statusLabels[quest.status],
						tabLists[1].getWidth());
				availableItemLabels[k].attachTo(panels[k], 20, 20, 0, 0);
				availableItemLabels[k].setClickListener(itemClickListener);
				panels[k].addChild(availableItemLabels[k]);
				tabLists[1].addItem(panels[k]);
			}
			// The first acceptable quest is selected and its detail is requested, as in
			// refreshAcceptList.
			QuestInfo questInfo = null;
			if (GameActivity.getInstance().stage.acceptableQuests.size() != 0
					&& GameActivity.getInstance().stage.acceptableQuests != null) {
				selectedIndex = 0;
				questInfo = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests
						.get(selectedIndex);
			}
			if (questInfo != null) {
				selectedIndex = 0;
				GameActivity.getInstance().getKeyState().sendCommand510Once(
						questInfo.description);
			}
		}
		UiManager.getInstance().scene.refreshQuestList();
	}

	/**
	 * 读取剧情任务的详细信息并显示在剧情页
	 * @throws IOException
	 */
	public final void onTaskDetailReceived(
			final DataInputStream dataInputStream) throws IOException {
		// On success, replaces currentTask with the parsed detail, writes it into the story tab's
		// hint area and reveals the path and delete buttons; this requires the tab view to have
		// been built, because those widgets are used without null checks.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		if (short1 != 1) {
			final String string = "读取任务详细信息失败 : " + utf;
			Util.reset();
			GameActivity.getInstance().handleMessage(0, utf);
		} else {
			// Field order on the wire: key, title, two ints, two bytes, two strings, two ints,
			// then the step list and the option list.
			currentTask = new QuestInfo();
			currentTask.description = dataInputStream.readUTF();
			final String string2 = "任务key: " + currentTask.description;
			Util.reset();
			currentTask.title = dataInputStream.readUTF();
			final String string3 = "任务名称: " + currentTask.title;
			Util.reset();
			currentTask.rewardGold = dataInputStream.readInt();
			final String string4 = "任务类型: " + currentTask.rewardGold;
			Util.reset();
			currentTask.rewardExp = dataInputStream.readInt();
			final String string5 = "任务等级: " + currentTask.rewardExp;
			Util.reset();
			currentTask.rewardType = dataInputStream.readByte();
			final String string6 = "任务难度等级: " + currentTask.rewardType;
			Util.reset();
			currentTask.status = dataInputStream.readByte();
			final String string7 = "任务状态: " + currentTask.status;
			Util.reset();
			currentTask.npcName = dataInputStream.readUTF();
			final String string8 = "任务描述: " + currentTask.npcName;
			Util.reset();
			currentTask.extraText = dataInputStream.readUTF();
			final String string9 = "任务进度 : " + currentTask.extraText;
			Util.reset();
			currentTask.targetId = dataInputStream.readInt();
			final String string10 = "任务奖励经验数值: " + currentTask.targetId;
			Util.reset();
			currentTask.deadline = dataInputStream.readInt();
			final String string11 = "任务奖励金钱数值: " + currentTask.deadline;
			Util.reset();
			// The step count is a signed byte; each step is a title string, an int count, a
			// description string and a short.
			final byte byte1 = dataInputStream.readByte();
			currentTask.stepTitles = new String[byte1];
			currentTask.stepCounts = new int[byte1];
			currentTask.stepDescriptions = new String[byte1];
			currentTask.stepStatus = new short[byte1];
			for (byte b = 0; b < byte1; ++b) {
				currentTask.stepTitles[b] = dataInputStream.readUTF();
				currentTask.stepCounts[b] = dataInputStream.readInt();
				currentTask.stepDescriptions[b] = dataInputStream.readUTF();
				currentTask.stepStatus[b] = dataInputStream.readShort();
			}
			// The option list pairs a name with an int value and is read only to keep currentTask
			// complete; the story tab text does not use it.
			final byte byte2 = dataInputStream.readByte();
			currentTask.optionNames = new String[byte2];
			currentTask.optionValues = new int[byte2];
			for (byte b2 = 0; b2 < byte2; ++b2) {
				currentTask.optionNames[b2] = dataInputStream.readUTF();
				currentTask.optionValues[b2] = dataInputStream.readInt();
			}
			// Text parts are joined with backticks, the separator the other label texts also use
			// between parts; the reward heading is coloured with getColorHex(5).
			final String htmlText = new StringBuilder(
					String.valueOf(currentTask.npcName))
					.append('`').append("任务目标：`")
					.append(currentTask.extraText).append('`').append('`')
					.append("<mark c=").append(getColorHex(5)).append(">")
					.append("任务奖励：").append("</mark>").append('`')
					.append("经验值：").append(currentTask.targetId)
					.append('`').append("金钱：  ")
					.append(currentTask.deadline).append("金").toString();
			tabHintLabels[0].setText(htmlText);
			final String string12 = "任务的详情：" + htmlText;
			Util.reset();
			deleteButton.setVisible(true);
			deleteButton.setTouchable(true);
			findPathButton.setVisible(true);
			findPathButton.setTouchable(true);
			// storyLoaded false marks a pending one-shot 558 command, which is sent on the first
			// successful detail reply.
			if (!storyLoaded) {
				storyLoaded = true;
				GameActivity.getInstance().getKeyState().sendCommand558Once();
			}
		}
		UiManager.getInstance().scene.refreshQuestList();
	}

	/**
	 * 读取NPC任务的详细信息，面板未打开时弹出任务详情窗口
	 * @throws IOException
	 */
	public final void onNpcTaskDetailReceived(
			final DataInputStream dataInputStream) throws IOException {
		// On success, replaces currentTask; when the tab view is closed it opens the detail dialog
		// with a status-specific action and reward rows, and otherwise writes a short summary into
		// the acceptable tab.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		if (short1 == 1) {
			currentTask = new QuestInfo();
			currentTask.description = dataInputStream.readUTF();
			currentTask.title = dataInputStream.readUTF();
			currentTask.rewardGold = dataInputStream.readInt();
			currentTask.rewardExp = dataInputStream.readInt();
			currentTask.rewardType = dataInputStream.readByte();
			currentTask.status = dataInputStream.readByte();
			currentTask.npcName = dataInputStream.readUTF();
			currentTask.extraText = dataInputStream.readUTF();
			currentTask.targetId = dataInputStream.readInt();
			currentTask.deadline = dataInputStream.readInt();
			final String string = "任务状态: " + currentTask.status;
			Util.reset();
			final String string2 = "任务key: " + currentTask.description;
			Util.reset();
			final String string3 = "任务名称: " + currentTask.title;
			Util.reset();
			final String string4 = "任务类型: " + currentTask.rewardGold;
			Util.reset();
			final String string5 = "任务等级: " + currentTask.rewardExp;
			Util.reset();
			final String string6 = "任务难度等级: " + currentTask.rewardType;
			Util.reset();
			final String string7 = "任务描述: " + currentTask.npcName;
			Util.reset();
			final String string8 = "任务奖励经验数值: " + currentTask.targetId;
			Util.reset();
			final String string9 = "任务奖励金钱数值: " + currentTask.deadline;
			Util.reset();
			// The reward item and reputation lists are read from the stream only in this branch;
			// when the tab view is open, the method stops reading after targetId and deadline.
			if (!ControlManager.getSharedInstance().containsControl(mainWindow)) {
				openView((byte) 1);
				Bitmap titleImage;
				// Status 0 offers accepting, status 1 offers giving up, and any other status
				// offers completing; each case swaps both the header image and the action
				// listener.
				if (currentTask.status == 0) {
					titleImage = acceptTaskImage;
					actionButton.setText2("接取任务");
					actionButton.setClickListener(actionListener);
				} else if (currentTask.status == 1) {
					titleImage = giveUpTaskImage;
					actionButton.setText2("放弃任务");
					actionButton.setClickListener(giveUpListener);
				} else {
					titleImage = completeTaskImage;
					actionButton.setText2("完成任务");
					actionButton.setClickListener(completeListener);
				}
				if (titleImage != null) {
					headerPanel.setImage(titleImage, false);
				}
				// rewardCount is 2 plus the item count plus the option count. For example, 3 items
				// and 1 option give 6.
				currentTask.rewardCount = 2;
				final byte byte1 = dataInputStream.readByte();
				currentTask.rewardCount += byte1;
				final String string10 = "任务奖励道具列表长度 : " + byte1;
				Util.reset();
				// In this reply stepStatus holds the value passed to IconManager.getBigIcon for
				// each item's icon.
				currentTask.stepTitles = new String[byte1];
				currentTask.stepStatus = new short[byte1];
				currentTask.stepDescriptions = new String[byte1];
				currentTask.stepCounts = new int[byte1];
				for (byte b = 0; b < byte1; ++b) {
					currentTask.stepTitles[b] = dataInputStream.readUTF();
					currentTask.stepCounts[b] = dataInputStream.readInt();
					currentTask.stepDescriptions[b] = dataInputStream.readUTF();
					currentTask.stepStatus[b] = dataInputStream.readShort();
					final String string11 = "任务奖励道具id" + b + " : "
							+ currentTask.stepTitles[b];
					Util.reset();
					final String string12 = "任务奖励道具数量" + b + " : "
							+ currentTask.stepCounts[b];
					Util.reset();
				}
				final byte byte2 = dataInputStream.readByte();
				currentTask.rewardCount += byte2;
				final String string11 = "任务奖励声望列表长度 : " + byte2;
				Util.reset();
				currentTask.optionNames = new String[byte2];
				currentTask.optionValues = new int[byte2];
				for (byte b2 = 0; b2 < byte2; ++b2) {
					currentTask.optionNames[b2] = dataInputStream.readUTF();
					currentTask.optionValues[b2] = dataInputStream.readInt();
					final String string12 = "任务奖励声望目标id: " + b2 + " : "
							+ currentTask.optionNames[b2];
					Util.reset();
					final String string13 = "任务奖励声望数值: " + b2 + " : "
							+ currentTask.optionValues[b2];
					Util.reset();
				}
				// Four layouts follow, chosen by whether the option and item lists are empty; only
				// the first option is shown.
				if (currentTask.optionNames != null
						&& currentTask.optionNames.length != 0) {
					if (currentTask.stepCounts != null
							&& currentTask.stepCounts.length != 0) {
						rewardLabel = new TextArea("<mark c=" + getColorHex(2) + ">"
								+ currentTask.title + "</mark>`" + currentTask.npcName
								+ "``<mark c=" + getColorHex(5)
								+ ">任务奖励：</mark>`奖励经验：" + currentTask.targetId
								+ "`奖励金钱：" + currentTask.deadline + "金`"
								+ currentTask.optionNames[0] + "："
								+ currentTask.optionValues[0]
								+ "`<mark c=" + getColorHex(5) + ">奖励道具：</mark>",
								rewardList.getWidth());
						// Rows are one text row followed by one row per item. For example, 2 items
						// give 3 panels, with item i in panel i + 1.
						rewardIconButtons = new ScrollableImage[currentTask.stepCounts.length];
						rewardFrameButtons = new ScrollableImage[currentTask.stepCounts.length];
						new IconManager();
						availableNodes = new Panel[currentTask.stepCounts.length + 1];
						for (int i = 0; i < currentTask.stepCounts.length + 1; i++) {
							availableNodes[i] = new Panel();
							if (i == 0) {
								rewardLabel.attachTo(availableNodes[i], 20, 20, 0, 0);
								availableNodes[i].addChild(rewardLabel);
							} else {
								rewardFrameButtons[i - 1] = new ScrollableImage(itemSlotImage);
								rewardIconButtons[i - 1] = new ScrollableImage(
										IconManager.getBigIcon(currentTask.stepStatus[i - 1]));
								rewardFrameButtons[i - 1].attachTo(availableNodes[i], 20, 20, 0, 0);
								rewardIconButtons[i - 1].attachTo(availableNodes[i], 20, 20, 0, 0);
								final TextArea itemLabel = new TextArea(new StringBuilder(
										String.valueOf(currentTask.stepDescriptions[i - 1]))
										.append(" × ").append(currentTask.stepCounts[i - 1])
										.toString());
								itemLabel.attachTo(rewardIconButtons[i - 1], 36, 40, 5, 0);
								// The listener receives the item index i - 1, which matches the
								// parallel step arrays.
								rewardIconButtons[i - 1].setClickListener(new RewardItemClickListener(this, i - 1));
								availableNodes[i].addChild(rewardFrameButtons[i - 1]);
								availableNodes[i].addChild(rewardIconButtons[i - 1]);
								availableNodes[i].addChild(itemLabel);
							}
							rewardList.addItem(availableNodes[i]);
						}
					} else {
						rewardLabel = new TextArea("<mark c=" + getColorHex(2) + ">"
								+ currentTask.title + "</mark>`" + currentTask.npcName
								+ "``<mark c=" + getColorHex(5)
								+ ">任务奖励：</mark>`奖励经验：" + currentTask.targetId
								+ "`奖励金钱：" + currentTask.deadline + "金`"
								+ currentTask.optionNames[0] + "："
								+ currentTask.optionValues[0],
								rewardList.getWidth());
						final Panel panel = new Panel();
						rewardLabel.attachTo(panel, 20, 20, 0, 0);
						panel.addChild(rewardLabel);
						rewardList.addItem(panel);
					}
				} else if (currentTask.stepCounts != null
						&& currentTask.stepCounts.length != 0) {
					rewardLabel = new TextArea("<mark c=" + getColorHex(2) + ">"
							+ currentTask.title + "</mark>`" + currentTask.npcName
							+ "``<mark c=" + getColorHex(5)
							+ ">任务奖励：</mark>`奖励经验 ：" + currentTask.targetId
							+ "`奖励金钱：" + currentTask.deadline + "金`<mark c="
							+ getColorHex(5) + ">奖励道具：</mark>", rewardList.getWidth());
					// Same layout without the reputation line, stored in rewardNodes and using a
					// different click listener class.
					rewardIconButtons = new ScrollableImage[currentTask.stepCounts.length];
					rewardFrameButtons = new ScrollableImage[currentTask.stepCounts.length];
					new IconManager();
					rewardNodes = new Panel[currentTask.stepCounts.length + 1];
					for (int i = 0; i < currentTask.stepCounts.length + 1; i++) {
						rewardNodes[i] = new Panel();
						if (i == 0) {
							rewardLabel.attachTo(rewardNodes[i], 20, 20, 0, 0);
							rewardNodes[i].addChild(rewardLabel);
						} else {
							rewardFrameButtons[i - 1] = new ScrollableImage(itemSlotImage);
							rewardIconButtons[i - 1] = new ScrollableImage(
									IconManager.getBigIcon(currentTask.stepStatus[i - 1]));
							rewardFrameButtons[i - 1].attachTo(rewardNodes[i], 20, 20, 0, 0);
							rewardIconButtons[i - 1].attachTo(rewardNodes[i], 20, 20, 0, 0);
							final TextArea itemLabel = new TextArea(new StringBuilder(
									String.valueOf(currentTask.stepDescriptions[i - 1]))
									.append(" × ").append(currentTask.stepCounts[i - 1])
									.toString());
							itemLabel.attachTo(rewardIconButtons[i - 1], 36, 40, 5, 0);
							rewardIconButtons[i - 1].setClickListener(new RewardIconClickListener(this, i - 1));
							rewardNodes[i].addChild(rewardFrameButtons[i - 1]);
							rewardNodes[i].addChild(rewardIconButtons[i - 1]);
							rewardNodes[i].addChild(itemLabel);
						}
						rewardList.addItem(rewardNodes[i]);
					}
				} else {
					rewardLabel = new TextArea("<mark c=" + getColorHex(2) + ">"
							+ currentTask.title + "</mark>`" + currentTask.npcName
							+ "``<mark c=" + getColorHex(5)
							+ ">任务奖励：</mark>`奖励经验：" + currentTask.targetId
							+ "`奖励金钱：" + currentTask.deadline + "金",
							rewardList.getWidth());
					final Panel panel = new Panel();
					rewardLabel.attachTo(panel, 20, 20, 0, 0);
					panel.addChild(rewardLabel);
					rewardList.addItem(panel);
				}
			} else {
				tabHintLabels[1].setText("<mark c=" + getColorHex(2) + ">"
						+ currentTask.title + "</mark>`" + currentTask.npcName
						+ "``<mark c=" + getColorHex(5)
						+ ">任务奖励：</mark>`奖励经验：" + currentTask.targetId
						+ "`奖励金钱：" + currentTask.deadline + "金");
				acceptButton.setVisible(true);
				acceptButton.setTouchable(true);
			}
			// Removes the dialog held by the current GameScene2's parent scene once the detail has
			// been handled.
			ControlManager.getSharedInstance().removeControl(
					((GameScene2) GameActivity.getInstance().getScene()).parentScene.dialog);
		} else {
			final String string = "读取NPC任务详细信息失败 : " + utf;
			Util.reset();
			GameActivity.getInstance().handleMessage(0, utf);
		}
		UiManager.getInstance().scene.refreshQuestList();
	}

	/**
	 * On success, removes the completed quest from the story list and from tab 0's rows, closes
	 * the detail dialog and sends command 558 once; a failure shows the server text.
	 */
	public final void onTaskCompleted(final DataInputStream dataInputStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		if (short1 == 1) {
			final String string = "完成任务 : " + short1 + " : msg : " + utf;
			Util.reset();
			// The reply carries gold and then experience; they are only logged into strings here.
			final int gold = dataInputStream.readInt();
			final int exp = dataInputStream.readInt();
			final String string2 = "获得金钱 : " + gold;
			Util.reset();
			final String string3 = "获得经验 : " + exp;
			Util.reset();
			final String string4 = "任务ID : " + currentTask.description;
			Util.reset();
			CopyOnWriteArrayList questList = GameActivity.getInstance().stage.storyQuests;
			// Matching uses currentTask's key, and only the first match is removed.
			for (int i = 0; i < questList.size(); ++i) {
				if (!((QuestInfo) questList.get(i)).description.equals(currentTask.description)) {
					continue;
				}
				GameActivity.getInstance().stage.storyQuests.remove(i);
				// Row i can be removed together with list entry i because tab 0's rows were built
				// from storyQuests in the same order.
				if (ControlManager.getSharedInstance().containsControl(mainWindow)
						&& mainWindow.hasChild(tabLists[0]) && tabLists[0] != null) {
					tabLists[0].removeItem(i);
					tabLists[0].refresh();
				}
				break;
			}
			ControlManager.getSharedInstance().removeControl(subWindow);
			GameActivity.getInstance().getKeyState().sendCommand558Once();
			UiManager.getInstance().scene.refreshQuestList();
		} else {
			final String string = "完成任务失败  : " + utf;
			Util.reset();
			GameActivity.getInstance().handleMessage(1, utf);
		}
		UiManager.getInstance().scene.refreshQuestList();
	}

	/**
	 * Listener fields declared here are used by openView(1) and onNpcTaskDetailReceived as the
	 * dialog's action, close and give-up handlers.
	 */
	private Lifecycle giveUpListener = new SubmitNameRecordListener(this);

	private Lifecycle actionListener = new TaskSubmitNameListener(this);

	private Lifecycle closeDialogListener = new TaskRefreshListener(this);

	/**
	 * Returns the action button only while the detail dialog is registered, and null otherwise.
	 */
	public final Widget getActionButton() {
		return ControlManager.getSharedInstance().containsControl(subWindow)
				&& actionButton != null ? actionButton : null;
	}

	private Lifecycle oneKeyCompleteListener = new ConfirmLevelListener(this);

	private Lifecycle oneKeyFinishListener = new VipDialogListener(this);

	/**
	 * Sends the given string as a UTF field under type 4, command 1404, then hides the one-key
	 * button.
	 */
	public final void sendDailyOneKey(final String s) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);

		try {
			dataOutputStream.writeUTF(s);
			GameActivity.getInstance().getConnection().sendWithType(4, 1404,
					byteArrayOutputStream.toByteArray());
			final String string = "指令：1404" + "发送一键每日 : " + s;
			Util.reset();
			// The button is hidden only after the send call returns; if an IOException is thrown
			// first, it is printed and the button state is left unchanged.
			oneKeyCompleteButton.setVisible(false);
			oneKeyCompleteButton.setTouchable(false);
			dataOutputStream.close();
			byteArrayOutputStream.close();
		} catch (IOException ex) {
			Util.printException(ex);
		}
	}

	private Lifecycle itemClickListener = new TaskItemSelectListener(this);

	private Lifecycle completeListener = new TaskSelectItemListener(this);

	/**
	 * On success, clears the stage's pending state and then removes the abandoned quest, by key
	 * from the dialog or by deleteIndex from the tab view; a failure shows the server text.
	 */
	public final void onTaskAbandoned(final DataInputStream dataInputStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1009));
		final short short1 = dataInputStream.readShort();
		final String utf = dataInputStream.readUTF();
		if (short1 != 1) {
			final String string = "放弃失败  : " + utf;
			Util.reset();
			GameActivity.getInstance().handleMessage(0, utf);
		} else {
			final String string2 = "放弃任务 : " + short1 + " : " + utf;
			Util.reset();
			// An empty success text shows no message.
			if (!utf.equals("")) {
				GameActivity.getInstance().handleMessage(2, utf);
			}
			// The pending type is set from pendingTypeId before clearPending runs, so this order
			// must be kept.
			GameActivity.getInstance().stage.setPendingType(
					GameActivity.getInstance().stage.pendingTypeId);
			GameActivity.getInstance().stage.clearPending();
			// With the detail dialog open, every story entry with currentTask's key is removed,
			// then the dialog closes and the method returns without touching the tab view.
			if (ControlManager.getSharedInstance().containsControl(subWindow)) {
				for (int i = 0; i < GameActivity.getInstance().stage.storyQuests
						.size(); ++i) {
					if (currentTask.description.equals(((QuestInfo) GameActivity
							.getInstance().stage.storyQuests.get(i)).description)) {
						GameActivity.getInstance().stage.storyQuests.remove(i);
						// Stepping back after a removal rechecks the entry that shifted into slot
						// i. For example, matches at 2 and 3 are both removed instead of the
						// second being skipped.
						--i;
					}
				}
				ControlManager.getSharedInstance().removeControl(subWindow);
				GameActivity.getInstance().getKeyState().sendCommand558Once();
				UiManager.getInstance().scene.refreshQuestList();
				return;
			}
			// With the tab view open, its buttons and hint are cleared until a new detail reply
			// fills them.
			deleteButton.setVisible(false);
			deleteButton.setTouchable(false);
			findPathButton.setVisible(false);
			findPathButton.setTouchable(false);
			tabHintLabels[0].setText("");
			// Removal by index assumes deleteIndex points at the abandoned quest in the current
			// list order.
			GameActivity.getInstance().stage.storyQuests.remove(deleteIndex);
			currentStoryList = GameActivity.getInstance().stage.storyQuests;
			final String string3 = "m_jq_list.size():"
					+ currentStoryList.size();
			Util.reset();
			if (tabLists[0] != null) {
				tabLists[0].clear();
			}
			// Tab 0 is rebuilt from the updated list, and the first remaining quest's detail is
			// requested.
			if (currentStoryList.size() > 0) {
				final TextArea[] labels = new TextArea[currentStoryList.size()];
				for (int j = 0; j < currentStoryList.size(); ++j) {
					final Panel panel = new Panel();
					final QuestInfo quest = (QuestInfo) currentStoryList.get(j);
					labels[j] = new TextArea(" "
							+ quest.title + " "
							+ quest.statusLabels[quest.status], tabLists[0].getWidth());
					labels[j].attachTo(panel, 20, 20, 0, 0);
					labels[j].setClickListener(itemClickListener);
					panel.addChild(labels[j]);
					tabLists[0].addItem(panel);
				}
				selectedIndex = 0;
				tabLists[0].setSelectedIndex(0);
				GameActivity.getInstance().getKeyState().sendCommand506Once(((QuestInfo) GameActivity.getInstance().stage.storyQuests.get(selectedIndex)).description);
			} else if (currentStoryList == null
					|| currentStoryList.size() == 0) {
				tabHintLabels[0]
						.setText("现在已无剧情任务了,点击可接可查看未接任务，并能接取 ^-^");
				GameActivity.getInstance().getKeyState().sendCommand558Once();
				storyLoaded = true;
			}
			UiManager.getInstance().scene.refreshQuestList();
		}
	}
}
