/*
 * Runs a money-tree screen driven by server packets. loadResources loads the images and the two
 * shared animations. onOpenPacket then reads the tree state and, on the first open, builds the
 * widget tree on UiManager's mapScene instance and registers its root with ControlManager.
 * buildMainView lays out the tree, buttons and watering slots, and buildFriendView lays out one
 * page of friends taken from onFriendListPacket. onWaterPacket and onRewardPacket change that
 * state and the widgets already built. update, called repeatedly, runs a one-second tick that
 * hides the watering animations two ticks after a watering and shows the harvest animation while
 * canClaim is set.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.PageCounter;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.DataInputStream;
import java.io.IOException;

public final class MoneyTree {
	/**
	 * The per-row arrays below are sized from this value when an instance is created, and
	 * buildFriendView loops up to it, so it must not grow after an instance exists.
	 */
	public static int slotCount = 6;
	public static String ID = "tree";
	/**
	 * 每个水滴槽上的浇水动画
	 */
	private ActorWidget[] progressBars;
	/**
	 * 水滴槽
	 */
	private ScrollableImage[] wateringSlots;
	/**
	 * Set by onOpenPacket with one entry per helper name; buildMainView reads its length, so it
	 * must be set before the main view is built.
	 */
	private String[] memberNames = null;
	/**
	 * 协助好友列表项
	 */
	private Panel[] memberNodes;
	/**
	 * Parallel to memberNodes: entry i is the label placed inside panel i.
	 */
	private TextLabel[] memberLabels;
	/**
	 * 摇钱树界面的根视图
	 */
	public Container root = null;

	/**
	 * 神树标题面板
	 */
	private TitleFrame header = null;

	/**
	 * Zero-based; the page label shows it plus one.
	 */
	int currentPage = 0;
	long treeId;
	/**
	 * The current page of friends from onFriendListPacket; it is null until a type-0 list arrives
	 * and is cleared at the start of every list packet and every open.
	 */
	GameConfig[] friendList;
	/**
	 * The number of leading watering slots drawn with the watered image; buildMainView and
	 * onWaterPacket cap it at the slot count.
	 */
	byte wateredCount;
	/**
	 * Chooses the water button text and canClaim in buildMainView: 1 shows the watered or
	 * not-yet-watered text, 2 enables harvesting, and 3 is set after a reward.
	 */
	byte status;
	Short ingotReward;
	byte level;
	/**
	 * The number of watering slots; onOpenPacket clamps a negative value to 0 because it is used
	 * as an array size.
	 */
	byte waterTimes;
	/**
	 * Only read when status is 1, to pick between the 浇灌 and 已浇灌 button texts.
	 */
	boolean notWatered;

	/**
	 * 神树图片
	 */
	private Bitmap treeImage = null;

	/**
	 * 资源图片资源
	 */
	final private int imageCount = 16;
	/**
	 * Indexed by the byte index fields below; loadResources fills only the back, tree, watered,
	 * drop and two button entries, so the others stay null.
	 */
	private Bitmap[] images = new Bitmap[imageCount];

	/**
	 * 主面板
	 */
	private FramePanel mainPanel = null;

	/**
	 * 神树前景
	 */
	private FramePanel leftPanel = null;

	/**
	 * 好友列表区域
	 */
	private FramePanel rightPanel = null;
	/**
	 * 状态说明面板
	 */
	private FramePanel smallPanel = null;
	/**
	 * 协助好友
	 */
	private ScrollList friendScroll = null;
	/**
	 * 精灵
	 */
	public ScrollableImage[] sprites = new ScrollableImage[imageCount];

	/**
	 * 元宝数量标签
	 */
	TextArea[] infoLabels = new TextArea[2];
	/**
	 * 文本标签
	 */
	private TextLabel[] textLabels = new TextLabel[4];
	/**
	 * 使用元宝按钮
	 */
	private ButtonWidget useButton = null;
	/**
	 * 浇灌按钮
	 */
	public ButtonWidget waterButton = null;
	/**
	 * 新的点击背景
	 */
	private Bitmap hoverImage = null;
	/**
	 * 按下背景
	 */
	private Bitmap pressImage = null;
	/**
	 * 好友列表面板
	 */
	ScrollList friendPanel = null;
	private Panel[] spareNodes = new Panel[imageCount];
	/**
	 * 界面文本集
	 */
	private String[] texts = new String[10];
	/**
	 * 状态说明区文本标签
	 */
	private TextArea statusLabel = null;
	/**
	 * 状态提示文本标签
	 */
	private TextArea tipLabel = null;
	/**
	 *
	 * 好友列表区
	 */
	private TextArea[][] rowLabels = new TextArea[slotCount][3];
	/**
	 * 好友列表行
	 */
	private Panel[] rowNodes = new Panel[slotCount];
	/**
	 * 水滴图片
	 */
	private ScrollableImage[] rowIcons = new ScrollableImage[slotCount];
	/**
	 *
	 * 好友行的浇水动画
	 */
	private ActorWidget[] rowBars = new ActorWidget[slotCount];
	/**
	 * 可收获时的摇钱树动画
	 */
	private ActorWidget claimBar = null;
	/**
	 * 元宝树动画
	 */
	private Actor moneyAnim = null;
	/**
	 * 是否可以收获
	 */
	private boolean canClaim = false;
	private String notice = null;
	private PageCounter dialog = null;
	/**
	 * 主界面部分
	 */
	/**
	 * 主内容文本
	 */
	private byte titleIndex = 0;
	/**
	 * 协助内容文本
	 */
	private byte helperIndex = 1;
	/**
	 * 文本提示信息
	 */
	private byte hintIndex = 2;
	/**
	 * 好友列表标题文本标签
	 */
	private byte rankHeaderIndex = 3;/**
	 * 小一
	 */
	private byte firstIndex = 4;
	/**
	 * 小二
	 */
	private byte secondIndex = 5;
	/**
	 * 小三
	 */
	private byte thirdIndex = 6;
	/**
	 * 小四
	 */
	private byte fourthIndex = 7;
	/**
	 * 元宝内容文本
	 */
	private byte ingotIndex = 8;
	/**
	 * 水滴个数
	 */
	private byte countIndex = 9;
	/**
	 * 文本标签
	 */
	/**
	 * 标题说明
	 */
	private byte titleLabelIndex = 0;
	/**
	 * 具体内容
	 */
	private byte messageLabelIndex = 1;
	/**
	 * 额外内容
	 */
	private byte extraIndex =2;
	/**
	 * 表头标签说明
	 */
	private byte headerLabelIndex = 3;
	/**
	 * 等级文本标签
	 */
	private TextLabel levelLabel = null;
	/**
	 * 浇水文本
	 */
	private TextLabel gradeLabel = null;
	/**
	 * 文本标签说明
	 */
	private byte infoIndex = 0;
	/**
	 * 文本标签取值
	 */
	byte valueIndex = 1;
	/**
	 * 精灵
	 */
	/**
	 * 返回按钮
	 */
	public byte backIndex = 0;
	private byte lightIndex = 1;
	private byte pressIndex = 2;
	/**
	 * 神树图片
	 */
	private byte treeIndex = 5;
	/**
	 * 浇灌成功水滴
	 */
	private byte wateredIndex = 6;
	/**
	 * 未浇灌水滴
	 */
	private byte dropIndex = 7;
	/**
	 * 按钮背景
	 */
	private byte buttonIndex = 8;
	/**
	 * 按钮按下背景
	 */
	private byte buttonPressIndex = 9;
	/**
	 * 向前翻按钮
	 */
	private ScrollableImage prevButton = null;
	/**
	 * 向后翻按钮
	 */
	private ScrollableImage nextButton = null;
	/**
	 * 向前翻按钮图片
	 */
	private Bitmap prevImage = null;
	/**
	 * 向后翻按钮图片
	 */
	private Bitmap nextImage = null;
	/**
	 * 页数文本说明
	 */
	private TextArea pageLabel = null;
	/**
	 * 页数统计
	 */
	private String pageText = null;
	/**
	 * 元宝显示对话框
	 */
	ConfirmDialog rewardDialog = null;
	private String pendingMessage = null;
	/**
	 * 浇灌动画
	 */
	private Actor waterAnim = null;
	/**
	 * 好友浇灌
	 */
	private boolean fxPending = false;
	/**
	 * 是否加载
	 */
	private boolean loaded = false;
	/**
	 * 当前选中的好友行
	 */
	int selectedIndex = 0;
	/**
	 * 浇水监听器
	 */
	private Lifecycle waterListener = new WaterClick(this);
	/**
	 * 元宝兑换监听器
	 */
	private Lifecycle exchangeListener = new ResetClick(this);
	/**
	 * 浇灌监听器
	 */
	private Lifecycle waterButtonListener = new ItemSelectSend(this);
	/**
	 * 向前翻页监听器
	 */
	private Lifecycle prevListener = new PrevPageClick(this);
	/**
	 * 向后翻页监听器
	 */
	private Lifecycle nextListener = new NextPageClick(this);
	/**
	 * Kept at least 1: only a positive page total from the server replaces it, and buildFriendView
	 * turns 0 into 1.
	 */
	int totalPages = 1;
	// interval: 1s
	private long lastTickMs = 0L;
	/**
	 * The time at which the next tick is due. It advances by exactly 1000 ms per tick, so after a
	 * long pause the ticks are caught up one per update call.
	 */
	private long nextTickMs = 0L;
	/**
	 * Ticks since the last successful watering; onWaterPacket resets it to 0, and update clears
	 * the watering animations once it reaches 2.
	 */
	private long idleSeconds = 0L;

	/**
	 * Nothing is set up here; loadResources and onOpenPacket must run before any view is built.
	 */
	public MoneyTree() {
	}

	/**
	 * 初始化水滴槽上的浇水动画
	 */
	private void initSlot(int slotIndex) {
		// Every overlay wraps the same waterAnim Actor. The overlay starts untouchable;
		// onWaterPacket turns on the one for the newest watered slot, and update turns them all
		// off again.
		progressBars[slotIndex] = new ActorWidget(waterAnim);
		progressBars[slotIndex].setTouchable(false);
		progressBars[slotIndex].alignTo(wateringSlots[slotIndex],
				33, 3, 0, 0);
	}

	/**
	 * 构建摇钱树主视图
	 */
	private void buildMainView() {
		// For example, level 3, waterTimes 5 and ingotReward 100 give "3级摇钱树，需要浇灌5次,能收获100元宝".
		texts[titleIndex] = level + "级摇钱树，需要浇灌" + waterTimes + "次,"
				+ "能收获" + ingotReward + "元宝";
		texts[helperIndex] = "今日协助浇水好友";
		texts[hintIndex] = "<mark c=FF0000>明天才能再次浇灌 </mark>";
		texts[firstIndex] = "小一";
		texts[secondIndex] = "小二";
		texts[thirdIndex] = "小三";
		texts[fourthIndex] = "小四";
		texts[ingotIndex] = "元宝";
		texts[countIndex] = "20";
		textLabels[titleLabelIndex] = new TextLabel(texts[titleIndex]);
		textLabels[titleLabelIndex].setTextColor(0xFF00FF00);
		textLabels[titleLabelIndex].setBackColor(1193046);
		textLabels[titleLabelIndex].alignTo(leftPanel, 20,
				20, 10, 10);

		textLabels[messageLabelIndex] = new TextLabel(texts[helperIndex]);
		// The expression evaluates to -256, which is 0xFFFFFF00, the same color later used for the
		// friend-list headers.
		textLabels[messageLabelIndex].setTextColor(65280 - 65280 - 256);
		textLabels[messageLabelIndex].setBackColor(1193046);
		// When modeByte is 2, this class uses different offsets or screen-relative sizes
		// throughout.
		if (GameActivity.modeByte == 2){
			textLabels[messageLabelIndex].alignTo(header, 20,
					20, 400, 120);
		} else {
			textLabels[messageLabelIndex].alignTo(header, 20,
					20, 230, 120);
		}

		sprites[treeIndex] = new ScrollableImage(images[treeIndex]);
		sprites[treeIndex].alignTo(leftPanel, 20,
				20, 20, 50);

		claimBar = new ActorWidget(moneyAnim);
		claimBar.alignTo(sprites[treeIndex], 33, 3, 0, 0);

		useButton = new ButtonWidget("使用元宝", images[buttonIndex]);
		useButton.setPressedImage(images[buttonPressIndex]);
		useButton.setPressedImage(hoverImage);
		useButton.setClickListener(exchangeListener);
		if (GameActivity.modeByte == 2) {
			useButton.alignTo(sprites[treeIndex], 40,
				40, 60, 155);
		} else {
			useButton.alignTo(sprites[treeIndex], 40,
					40, 60, 105);
		}
		waterButton = new ButtonWidget("浇灌", images[buttonIndex]);
		waterButton.setPressedImage(images[buttonPressIndex]);
		waterButton.setClickListener(waterButtonListener);
		waterButton.alignTo(useButton, 20, 24, 10, 0);

		statusLabel = new TextArea("");
		statusLabel.alignTo(smallPanel, 36, 36, 0, 20);

		tipLabel = new TextArea("");
		tipLabel.alignTo(sprites[treeIndex], 20,
				20, 50, 50);

		// A status outside 1 to 3 leaves the button with its constructor text and leaves canClaim
		// unchanged.
		if (status == 1) {
			canClaim = false;
			if (notWatered) {
				waterButton.setText2("浇灌");
			} else {
				waterButton.setText2("已浇灌");
			}
		} else if (status == 2) {
			waterButton.setText2("可以收获");
			statusLabel.setText(texts[hintIndex]);
			canClaim = true;
		} else if (status == 3) {
			waterButton.setText2("已收获");
			statusLabel.setText(texts[hintIndex]);
			canClaim = false;
		}

		// Lists the helper names with a fixed 140 by 180 size and no selection highlight; no names
		// give an empty list.
		friendScroll = new ScrollList(140, 180);
		friendScroll.setShowSelection(false);
		friendScroll.scrollTo(0);
		friendScroll.alignTo(textLabels[messageLabelIndex],
				20, 36, 10, 10);
		memberNodes = new Panel[memberNames.length];
		memberLabels = new TextLabel[memberNames.length];
		for (int i = 0; i < memberNames.length; i++) {
			memberNodes[i] = new Panel();
			memberLabels[i] = new TextLabel("");
			memberLabels[i].setFont(FontCache.forSize(20));
			memberLabels[i].setText2(memberNames[i]);
			memberLabels[i].refreshText();
			memberLabels[i].setTextColor(0xFFFFFFFF);
			memberLabels[i].alignTo(memberNodes[i], 20, 20, 0, 0);
			memberNodes[i].addChild(memberLabels[i]);
			friendScroll.addItem(memberNodes[i]);
		}

		infoLabels[infoIndex] = new TextArea(texts[ingotIndex] + ":");
		if (GameActivity.modeByte == 2) {
			infoLabels[infoIndex].alignTo(sprites[treeIndex],
				36, 36, 0, 150);
		} else {
			infoLabels[infoIndex].alignTo(sprites[treeIndex],
					36, 36, 0, 100);
		}
		// Shows the ingot balance as it is when the view is built; it changes only when the main
		// view is rebuilt.
		infoLabels[valueIndex] = new TextArea(""
				+ GameActivity.getInstance().stage.gameYuanbao);
		infoLabels[valueIndex].alignTo(infoLabels[infoIndex], 20, 24,
				0, 0);

		// Both arrays hold exactly waterTimes entries, which onOpenPacket and onWaterPacket rely
		// on when they add slots and overlays to root.
		wateringSlots = new ScrollableImage[waterTimes];
		progressBars = new ActorWidget[waterTimes];
		// The first seven slots form a row at x = 30 + 20*i from the tree sprite. Any further slot
		// goes in a second row anchored to slot 0, at x = 20*(i-7). For example, with waterTimes
		// 9, slots 7 and 8 sit at offsets 0 and 20 from slot 0.
		if (waterTimes <= 7) {

			for (int i = 0; i < waterTimes; i++) {
				wateringSlots[i] = new ScrollableImage(images[dropIndex]);
				wateringSlots[i].alignTo(sprites[treeIndex], 20, 36,
						i * 20 + 30, 10);
				initSlot(i);
			}
		} else {
			for (int i = 0; i < 7; i++) {
				wateringSlots[i] = new ScrollableImage(images[dropIndex]);
				wateringSlots[i].alignTo(sprites[treeIndex], 20, 36,
						i * 20 + 30, 10);
				initSlot(i);
			}
			for (int i = 7; i < waterTimes; i++) {
				wateringSlots[i] = new ScrollableImage(images[dropIndex]);
				wateringSlots[i].alignTo(wateringSlots[0], 20, 36,
						(i - 7) * 20, 5);
				initSlot(i);
			}
		}
		// Removing each watered slot before adding it keeps a single entry for it. The bound on
		// the array length stops a wateredCount larger than waterTimes from indexing past the
		// slots.
		for (int i = 0; i < wateredCount && i < wateringSlots.length; i++) {
			root.removeChild(wateringSlots[i]);
			root.addChild(wateringSlots[i]);
			wateringSlots[i].setImage(images[wateredIndex], false);
		}

		// These content widgets are added to root here, and onOpenPacket adds several of them
		// again.
		root.addChild(textLabels[titleLabelIndex]);
		root.addChild(textLabels[messageLabelIndex]);
		root.addChild(sprites[treeIndex]);
		root.addChild(useButton);
		root.addChild(waterButton);
		root.addChild(statusLabel);
		root.addChild(tipLabel);
		root.addChild(infoLabels[infoIndex]);
		root.addChild(infoLabels[valueIndex]);
	}

	/**
	 * 构建好友视图
	 */
	private void buildFriendView() {
		if (GameActivity.modeByte == 2) {
			texts[rankHeaderIndex] = "<mark c=818080>  好友         </mark>   <mark c=818080> 等级  </mark>  <mark c=818080>  浇灌</mark>";
		} else {
			texts[rankHeaderIndex] = "<mark c=818080>  好友         </mark>        <mark c=818080> 等级  </mark>    <mark c=818080> 浇灌</mark>";
		}
		// The old header labels are removed before they are replaced, so repeated list packets do
		// not pile up copies.
		root.removeChild(textLabels[headerLabelIndex]);
		root.removeChild(levelLabel);
		root.removeChild(gradeLabel);
		textLabels[headerLabelIndex] = new TextLabel("好友");
		// The widths are fractions of the screen width. On an 800-pixel-wide screen, 18/80, 6/80
		// and 4/80 give 180, 60 and 40, which match the fixed row widths of the other mode. The
		// height comes from the ingot value label, so buildMainView must already have run.
		textLabels[headerLabelIndex].setSize(GameActivity.screenWidth * 18 / 80,
				infoLabels[valueIndex].getHeight());
		textLabels[headerLabelIndex].setTextColor(0xFFFFFF00);

		textLabels[headerLabelIndex].centerText();
		textLabels[headerLabelIndex].alignTo(rightPanel, 20,
				20, 10, 20);

		levelLabel = new TextLabel("等级");
		levelLabel.setSize(GameActivity.screenWidth * 6 / 80,
				infoLabels[valueIndex].getHeight());
		levelLabel.setTextColor(0xFFFFFF00);
		levelLabel.centerText();
		levelLabel.alignTo(textLabels[headerLabelIndex],
				20, 24, 0, 0);

		gradeLabel = new TextLabel("浇灌");
		gradeLabel.setSize(GameActivity.screenWidth * 4 / 80,
				infoLabels[valueIndex].getHeight());
		gradeLabel.setTextColor(0xFFFFFF00);
		gradeLabel.centerText();
		gradeLabel.alignTo(levelLabel,
				20, 24, 0, 0);
		// The list is rebuilt on every call, and a click on a row goes to waterListener.
		root.removeChild(friendPanel);
		friendPanel = null;
		if(GameActivity.modeByte == 2){
			// For example, an 800 by 480 screen gives 290 by 270, the same as the fixed size used
			// in the other mode.
			friendPanel = new ScrollList(GameActivity.screenWidth * 29 / 80,
					GameActivity.screenHeight * 27 / 48);
		}else{
			friendPanel = new ScrollList(290, 270);
		}

		friendPanel.setClickListener(waterListener);
		friendPanel.setShowSelection(true);
		friendPanel.setSpacing(15);
		friendPanel.alignTo(rightPanel, 20, 20, 10, 50);
		friendPanel.scrollTo(0);
		// References from the previous page are dropped before the rows are rebuilt. Column 2 of
		// rowLabels is never filled.
		for (int i = 0; i < slotCount; i++) {
			rowLabels[i][0] = null;
			rowLabels[i][1] = null;
			rowIcons[i] = null;
			if (rowBars != null && rowBars[i] != null) {
				rowBars[i] = null;
			}
		}
		if (friendList != null) {
			root.removeChild(pageLabel);
			root.removeChild(prevButton);
			root.removeChild(nextButton);
			prevButton = null;
			nextButton = null;
			pageLabel = null;
			pageText = null;
			// A page shows at most slotCount friends; any extra entries are ignored.
			int shownCount = Math.min(friendList.length, slotCount);
			for (int i = 0; i < shownCount; i++) {
				rowNodes[i] = new Panel();
				// A stage of 1 gets the unwatered drop icon; any other stage gets the watered
				// icon. A friend that is not enabled shows a grey name and "---" instead of the
				// level held in the width field.
				if (friendList[i].stage == 1) {//浇水
					if (friendList[i].enabled) {
						if (GameActivity.modeByte == 2) {
							rowLabels[i][0] = new TextArea(friendList[i].label,
									GameActivity.screenWidth * 18 / 80);
							rowLabels[i][1] = new TextArea(
									friendList[i].width + "", GameActivity.screenWidth * 6 / 80);
						} else {
							rowLabels[i][0] = new TextArea(friendList[i].label,
									180);
							rowLabels[i][1] = new TextArea(
									friendList[i].width + "", 60);
						}

					} else {
						if (GameActivity.modeByte == 2) {
							rowLabels[i][0] = new TextArea(
									"<mark c=818080>" + friendList[i].label
											+ "</mark>", GameActivity.screenWidth * 18 / 80);
							rowLabels[i][1] = new TextArea(
									"<mark c=818080>---</mark>", GameActivity.screenWidth * 6 / 80);
						} else {
							rowLabels[i][0] = new TextArea(
									"<mark c=818080>" + friendList[i].label
											+ "</mark>", 180);
							rowLabels[i][1] = new TextArea(
									"<mark c=818080>---</mark>", 60);
						}

					}
					// A bar is created for every row but is not added to it here; onWaterPacket
					// adds the selected row's bar, and update removes it.
					rowIcons[i] = new ScrollableImage(images[dropIndex]);
					rowIcons[i].setTouchable(false);
					rowBars[i] = new ActorWidget(waterAnim);
				} else {//已浇水
					if (friendList[i].enabled) {
						if (GameActivity.modeByte == 2) {
							rowLabels[i][0] = new TextArea(friendList[i].label,
									GameActivity.screenWidth * 18 / 80);
							rowLabels[i][1] = new TextArea(
									friendList[i].width + "", GameActivity.screenWidth * 6 / 80);
						} else {
							rowLabels[i][0] = new TextArea(friendList[i].label,
									180);
							rowLabels[i][1] = new TextArea(
									friendList[i].width + "", 60);
						}
					} else {
						if (GameActivity.modeByte == 2) {
							rowLabels[i][0] = new TextArea(
									"<mark c=818080>" + friendList[i].label
											+ "</mark>", GameActivity.screenWidth * 18 / 80);
							rowLabels[i][1] = new TextArea(
									"<mark c=818080>---</mark>", GameActivity.screenWidth * 6 / 80);
						} else {
							rowLabels[i][0] = new TextArea(
									"<mark c=818080>" + friendList[i].label
											+ "</mark>", 180);
							rowLabels[i][1] = new TextArea(
									"<mark c=818080>---</mark>", 60);
						}
					}
					rowIcons[i] = new ScrollableImage(images[wateredIndex]);
					rowBars[i] = new ActorWidget(waterAnim);
				}
				// Each row places the name, the level to its right, the icon 10 px further, and
				// the bar over the icon.
				rowLabels[i][0].alignTo(rowNodes[i], 20, 20, 0, 0);
				rowLabels[i][1].alignTo(rowLabels[i][0], 20, 24, 0, 0);
				rowIcons[i].alignTo(rowLabels[i][1], 20, 24, 10, 0);
				rowBars[i].alignTo(rowIcons[i], 33, 3, 0, 0);
				rowNodes[i].addChild(rowLabels[i][0]);
				rowNodes[i].addChild(rowLabels[i][1]);
				rowNodes[i].addChild(rowIcons[i]);
				friendPanel.addItem(rowNodes[i]);
			}
		}
		prevButton = new ScrollableImage(prevImage);
		prevButton.setClickListener(prevListener);

		prevButton.alignTo(rightPanel, 36, 36, 80,
				30);
		// For example, currentPage 0 and totalPages 3 give "1/3", and a zero total would have
		// shown "1/0".
		if(totalPages==0) {totalPages=1;}
		pageText = ((currentPage + 1) + "/" + totalPages);
		if (GameActivity.modeByte == 2) {
			pageLabel = new TextArea(pageText, GameActivity.screenWidth / 10);
		} else {
			pageLabel = new TextArea(pageText, 80);
		}

		pageLabel.alignTo(prevButton, 6, 10, 10, 0);
		nextButton = new ScrollableImage(nextImage);
		nextButton.setClickListener(nextListener);
		nextButton.alignTo(prevButton, 20, 20, 100, 0);
		root.addChild(prevButton);
		root.addChild(pageLabel);
		root.addChild(nextButton);
		root.addChild(textLabels[headerLabelIndex]);
		root.addChild(levelLabel);
		root.addChild(gradeLabel);
		root.addChild(friendPanel);
	}

	/**
	 * 加载图片和动画资源
	 */
	public final void loadResources() {
		// This must run before the first onOpenPacket build, because the views take these images
		// and animations when they are constructed.
		images[backIndex] = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");

		treeImage = UiManager.loadImage("/img/newui/yaoqianshu_1.gnp");
		images[treeIndex] = UiManager.loadImage("/img/newui/yaoqianshuyqs_1.gnp");

		images[wateredIndex] = UiManager.loadImage("/img/newui/yaoqianshugg_1.gnp");
		images[dropIndex] = UiManager.loadImage("/img/newui/yaoqianshugg_2.gnp");
		images[buttonIndex] = UiManager.loadImage("/img/newui/anniu_10.gnp");

		images[buttonPressIndex] = UiManager.loadImage("/img/newui/anniu_10ax.gnp");
		hoverImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		pressImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		prevImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
		nextImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
		// The two Actors are shared by every ActorWidget created later, so all watering overlays
		// play one animation instance.
		Sprite waterSprite = UiManager
				.loadAnimation("/anim/shuidipo_1.anim");
		waterAnim = new Actor(waterSprite);
		Sprite coinSprite = UiManager
				.loadAnimation("/anim/yaoqianshu_1.anim");
		moneyAnim = new Actor(coinSprite);
	}

	/**
	 * 处理打开摇钱树的数据
	 */
	public final void onOpenPacket(DataInputStream stream) throws IOException {
		// The unlock happens before the result is checked, so it also runs when the tree is
		// reported closed.
		GameActivity.getInstance().getKeyState().unlock(1003);
		// 0 reports the tree as closed and 1 carries the state; any other value reads nothing
		// more.
		byte errorCode = stream.readByte();
		if (errorCode == 0) {
			GameActivity.getInstance().handleMessage(1, "摇钱树未开启");
		} else if (errorCode == 1) {
			// The packet is read in this order: long id, byte status, byte level, short reward,
			// byte waterTimes, byte watered count, byte flag, byte name count, then that many UTF
			// strings.
			treeId = stream.readLong();
			status = stream.readByte();
			level = stream.readByte();
			ingotReward = stream.readShort();
			waterTimes = stream.readByte();
			if (waterTimes < 0) {
				waterTimes = 0;
			}
			wateredCount = stream.readByte();
			byte temp = stream.readByte();
			// Any non-zero byte counts as true.
			notWatered = (temp != 0);
			byte memberCount = stream.readByte();
			if (memberCount < 0) {
				memberCount = 0;
			}
			memberNames = new String[memberCount];
			for (int i=0; i<memberCount; i++) {
				memberNames[i] = stream.readUTF();
			}
			// The friend paging is reset here; the list itself arrives in a separate packet
			// handled by onFriendListPacket.
			friendList = null;
			currentPage = 0;
			totalPages = 1;

			// The widgets live on the shared mapScene instance. Its loaded flag stops a second
			// build until onClose clears it.
			MoneyTree scene = UiManager.getInstance().mapScene;
			if (!scene.loaded) {
				scene.root = new Container((byte) 0, (byte) 0);
				scene.root.active = true;

				scene.header = new TitleFrame("", scene.root);
				scene.header.setImage(scene.treeImage, false);

				scene.sprites[scene.backIndex] = new ScrollableImage(
						scene.images[scene.backIndex]);
				scene.sprites[scene.backIndex].attachTo(scene.header,
						10, 10);
					
				// Fixed sizes are used unless modeByte is 2, in which case they are replaced by
				// fractions of the screen.
				scene.mainPanel = new FramePanel(750, 380);
				scene.mainPanel.setTouchable(false);
				scene.mainPanel.alignTo(scene.root, 3, 3, 0,
						0);
				scene.leftPanel = new FramePanel(400, 370);
				if(GameActivity.modeByte == 2){
					scene.leftPanel.setSize(GameActivity.screenWidth / 2,
					GameActivity.screenHeight * 37 / 48);
				}
				scene.leftPanel.setFocused(false);
				scene.leftPanel.alignTo(scene.root, 20,
						20, 20, 40);
				scene.rightPanel = new FramePanel(320, 340);
				if(GameActivity.modeByte == 2){
					scene.rightPanel.setSize(GameActivity.screenWidth*32/80,
					GameActivity.screenHeight * 34 / 48);
				}
				scene.rightPanel.setFocused(false);
				if(GameActivity.modeByte == 2){
					scene.rightPanel.alignTo(scene.leftPanel,
				20, 24, 10, 0);
				}else{
					scene.rightPanel
					.alignTo(scene.root, 20,
							20, 425, 40);
				}
				scene.smallPanel = new FramePanel(180, 225);
				if(GameActivity.modeByte == 2){
					scene.smallPanel.setSize(GameActivity.screenWidth * 18 / 80,
					GameActivity.screenHeight*225 / 480);
				}
				scene.smallPanel.setFocused(true);
				scene.smallPanel.alignTo(scene.root, 20,
						20, 40, 80);
				// buildMainView aligns to leftPanel, header and smallPanel and adds to root, so
				// all four must exist before this call.
				scene.buildMainView();
				scene.root.addChild(scene.mainPanel);
				scene.root.addChild(scene.leftPanel);
				scene.root.addChild(scene.rightPanel);
				scene.root.addChild(scene.smallPanel);
				scene.root.addChild(scene.header);
				scene.root.addChild(scene.friendScroll);
				// Adding the content widgets again after the panels puts copies of them after the
				// panels in root's child order; onWaterPacket removes every copy before it
				// rebuilds.
				scene.root.addChild(scene.useButton);
				scene.root.addChild(scene.waterButton);
				scene.root.addChild(scene.tipLabel);
				for (int i = 0; i < 2; i++) {
					scene.root.addChild(scene.infoLabels[i]);
				}
				for (int i = 0; i < scene.imageCount; ++i) {
					scene.root.addChild(scene.sprites[i]);
				}
				// Relies on buildMainView having sized wateringSlots and progressBars to exactly
				// waterTimes.
				for (int i = 0; i < scene.waterTimes; i++) {
					scene.root.addChild(scene.wateringSlots[i]);
					scene.root.addChild(scene.progressBars[i]);
				}
				scene.root.addChild(scene.textLabels[scene.messageLabelIndex]);
				scene.root.addChild(scene.textLabels[scene.titleLabelIndex]);
				scene.root.addChild(scene.statusLabel);
				// Registering root with ControlManager shows the screen; getBackSprite and
				// getWaterButton check this registration.
				ControlManager.getSharedInstance().addControl(scene.root);
				scene.sprites[scene.backIndex]
						.setClickListener(new ReturnListener(scene));
				scene.loaded = true;
			} else {
				// A later open only re-registers the existing root, so the widgets are shown again
				// as they were last built.
				if (scene.root != null) {
					ControlManager.getSharedInstance().addControl(scene.root);
				}
			}
		}
	}

	/**
	 * Clearing loaded makes the next onOpenPacket build a new widget tree instead of reusing this
	 * one.
	 */
	public final void onClose() {
		loaded = false;
		ControlManager.getSharedInstance().removeControl(root);
	}

	/**
	 * 处理收获元宝的数据
	 */
	public final void onRewardPacket(DataInputStream stream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(1003);
		// Codes 0, 1, 2 and 4 are handled; any other code only performs the unlock above.
		byte errorCode = stream.readByte();
		switch (errorCode) {
		case 0:
			GameActivity.getInstance()
					.handleMessage(2, "未知错误");
			break;
		case 1:
			// The packet carries an int amount, then a byte level and a short reward, which are
			// used by the next main-view build. Status 3 matches buildMainView's harvested branch.
			int ingot = stream.readInt();
			level = stream.readByte();
			ingotReward = stream.readShort();
			status = 3;
			Util.reset();
			waterButton.setText2("已经收获");
			canClaim = false;
			rewardDialog = new ConfirmDialog("元宝提示",
					"你获得元宝数量：` " + ingot);
			root.addChild(rewardDialog);
			rewardDialog.setClickListener(new CoinRefreshListener(this));
			break;
		case 2:
			GameActivity.getInstance()
					.handleMessage(2, "状态错误");
			break;
		case 4:
			GameActivity.getInstance()
					.handleMessage(2, "数量验证错误");
			break;
		}
	}

	/**
	 * 每次刷新: 浇水两秒后停止水滴动画, 并根据是否可收获显示摇钱树动画
	 */
	public final void update() {
		// The first call starts the clock, so the first tick comes one second later.
		if (lastTickMs == 0L) {
			lastTickMs = System.currentTimeMillis();
			nextTickMs = lastTickMs + 1000L;
		}
		// At most one tick is handled per call. For example, with the next tick due at 11000, a
		// call at 11500 raises idleSeconds to 1, and a call at 12100 raises it to 2 and clears the
		// animations.
		if (System.currentTimeMillis() >= nextTickMs) {
			idleSeconds += 1L;
			if (idleSeconds >= 2L) {
				// This needs root and progressBars from a built main view. Once the threshold is
				// reached it runs on every tick, while fxPending limits the row removal to once.
				for (int i = 0; i < waterTimes && i < progressBars.length; i++) {
					progressBars[i].setTouchable(false);
				}
				if (fxPending) {
					rowNodes[selectedIndex].removeChild(rowBars[selectedIndex]);
					fxPending = false;
				}
			}
			lastTickMs = nextTickMs;
			nextTickMs += 1000L;
		}
		// The hasChild check adds the harvest animation only once; it is removed whenever
		// harvesting is not allowed.
		if (canClaim) {
			if (!root.hasChild(claimBar)) {
				root.addChild(claimBar);
			}
		} else {
			root.removeChild(claimBar);
		}
	}

	/**
	 * 处理浇灌结果的数据
	 */
	public final void onWaterPacket(DataInputStream stream) throws IOException {
		// The result codes are 0 for failure, 1 for a watering, 2 for a rebuild with new counts,
		// and 3 for already watered today; any other code reads nothing more.
		switch (stream.readByte()) {
		case 0:
			GameActivity.getInstance().handleMessage(2, "浇灌失败");
			break;
		case 1:
			status = stream.readByte();
			wateredCount = stream.readByte();
			long senderId = stream.readLong();
			String test = "--" + status + "--" + wateredCount + "--"
					+ senderId;
			Util.reset();
			// When the id matches the player's own id, the player's own slots are updated. Any
			// other id is shown on the currently selected friend row.
			if (GameActivity.getInstance().stage.id == senderId) {
				// For example, wateredCount 3 with 5 slots marks slots 0 to 2 and turns on bar 2.
				// A count of 0 skips the loop, so index -1 is never used.
				for (int i = 0; i < wateredCount && i < wateringSlots.length; i++) {
					wateringSlots[i].setImage(images[wateredIndex], false);
					progressBars[Math.min(wateredCount, progressBars.length) - 1].setTouchable(true);
				}
				if (status == 1) {
					waterButton.setText2("已浇灌");
				} else if (status == 2) {
					waterButton.setText2("可以收获");
				}
				if (status == 2) {
					canClaim = true;
				}
			} else {
				// selectedIndex must name a row built by the last buildFriendView. fxPending tells
				// update to take the row's bar off again after two ticks.
				rowIcons[selectedIndex].setImage(images[dropIndex], false);
				rowIcons[selectedIndex].setTouchable(false);
				rowNodes[selectedIndex].addChild(rowBars[selectedIndex]);
				fxPending = true;
			}
			// Restarts the two-tick delay in update from this packet.
			idleSeconds = 0L;
			break;
		case 2:
			// Reads the same fields as case 1 but ignores the id, then rebuilds the main view from
			// the new status and count.
			status = stream.readByte();
			wateredCount = stream.readByte();
			stream.readLong();
			// onOpenPacket adds most of these twice, so every copy is removed.
			removeAll(textLabels[titleLabelIndex]);
			removeAll(textLabels[messageLabelIndex]);
			removeAll(sprites[treeIndex]);
			removeAll(claimBar);
			removeAll(useButton);
			removeAll(waterButton);
			removeAll(statusLabel);
			removeAll(tipLabel);
			removeAll(infoLabels[infoIndex]);
			removeAll(infoLabels[valueIndex]);
			for (int i = 0; i < wateringSlots.length; i++) {
				removeAll(wateringSlots[i]);
				removeAll(progressBars[i]);
			}
			// The removals above must come first because they use the old references, and this
			// call replaces every widget and both slot arrays.
			buildMainView();
			// buildMainView adds only the watered slots; the others and the drop animations are
			// added here, as onOpenPacket does.
			for (int i = 0; i < wateringSlots.length; i++) {
				root.removeChild(wateringSlots[i]);
				root.addChild(wateringSlots[i]);
				root.addChild(progressBars[i]);
			}
			break;
		case 3:
			GameActivity.getInstance().handleMessage(1, "今天已经浇过水");
			break;
		}
	}

	/**
	 * Returns null while root is not registered with ControlManager, that is, while the screen is
	 * not shown.
	 */
	public final ScrollableImage getBackSprite() {
		if (!ControlManager.getSharedInstance().containsControl(root)) {
			return null;
		}
		return sprites[backIndex];
	}


	/**
	 * 处理好友列表数据
	 *
	 */
	public final void onFriendListPacket(DataInputStream stream)
			throws IOException {
		// Cleared first, so every early return below leaves no friend list.
		friendList = null;
		GameActivity.getInstance().getKeyState().unlock(1002);
		byte state = stream.readByte();//状态
		String test = "social list state = " + state;
		Util.reset();
		// Any state other than 1 stops after this single byte.
		if (state != 1) {
			return;
		}
		// Type 1 adds a rank byte to enabled entries, and type 0 adds a stage byte to every entry;
		// only type 0 updates the view.
		byte answer = stream.readByte();
		test = "type = " + answer;
		Util.reset();
		int currentpage = stream.readInt();//当前页
		// A page of -1 stops before the total and count are read.
		if(currentpage==-1){
			return;
		}
		test = "currentPage = " + currentpage;
		Util.reset();
		int totalpage = stream.readInt();//总页数
		int addCount = stream.readInt();//添加数量
		String test2 = "社交列表添加数量 : " + addCount;
		Util.reset();
		// A negative count stops here; zero gives an empty page that still rebuilds the view.
		if (addCount < 0) {
			return;
		}
		GameConfig[] newFriends = new GameConfig[addCount];

		for (int i = 0; i < addCount; i++) {
			GameConfig friend = new GameConfig();
			// A byte of 0 marks the entry as enabled. Only enabled entries carry the int level and
			// byte values read below, so the reads must follow this order to stay aligned with the
			// stream.
			friend.enabled = stream.readByte() == 0;
			friend.startTime = stream.readLong();
			friend.label = stream.readUTF();

			test2 = "online = " + friend.enabled;
			Util.reset();
			test2 = "id = " + friend.startTime;
			Util.reset();
			test2 = "name = " + friend.label;
			Util.reset();
			if (friend.enabled) {
				friend.width = stream.readInt();//好友等级
				friend.level = stream.readByte();//职业
				test2 = "grade = " + friend.width;
				Util.reset();
				test2 = "vocation = " + friend.level;
				Util.reset();
				if (answer == 1) {
					friend.rank = stream.readByte();
					test2 = "m_faction = " + friend.rank;
					Util.reset();
				}
			}
			if (answer == 0) {
				friend.stage = stream.readByte();
			}
			newFriends[i] = friend;
		}
		switch (answer) {
		case 0:
			friendList = newFriends;
			currentPage = currentpage;
			// With a total of 0 or less, the list and page are stored, but totalPages and the view
			// stay as they were.
			if (totalpage > 0) {
				totalPages = totalpage;
				test2 = "m_friend_totalPage = " + totalPages;
				Util.reset();
				buildFriendView();
			}
			break;
		}
	}

	/**
	 * Loops because root can hold several copies of the same widget after onOpenPacket, and one
	 * removal may leave the rest.
	 */
	private void removeAll(Widget widget) {
		while (root.hasChild(widget)) {
			root.removeChild(widget);
		}
	}

	/**
	 * Returns null while the screen's root is not registered with ControlManager.
	 */
	public final ButtonWidget getWaterButton() {
		if (!ControlManager.getSharedInstance().containsControl(root)) {
			return null;
		}
		return waterButton;
	}
}
