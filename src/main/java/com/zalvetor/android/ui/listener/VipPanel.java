/*
 * Builds and refreshes a VIP status screen from data read off a stream. readState reads the level,
 * recharge progress, privilege text and reward list, then either builds the whole widget tree or
 * re-adds the existing root. readUpdate re-reads only the text and rewards and rebuilds those two
 * parts in place. loadImages must run before any layout is built, because every widget takes its
 * bitmap from the fields it fills. showItemDetail builds a separate overlay that lists one item's
 * fields line by line, each line anchored under the one before through lastLabel.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ProgressBar;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.DataInputStream;

public final class VipPanel {
	
	/**
	 * Item category names: the row is chosen by an item's kind minus one and the column by its
	 * subKind, so kind 3 with subKind 1 picks row 2, entry 1. Rows have different lengths, which
	 * is why showItemDetail checks both bounds before reading.
	 */
	public static final String[][] itemTypeNames = {
		{"武器", "头部", "上衣", "腰带", "裤子", "鞋子", "称号", "项链", "手腕", "戒指", "时装", "法宝", "护符", "坐骑", "预留1", "预留2"},
		{"", "血蓝药","状态药", "增强药", "传送券", "触发任务卷", "礼包", "喇叭", "宝箱1", "商城道具", "宝箱2", "宠物蛋", "", ""},
		{"", "宝石"},
		{"","任务","特殊功能","钥匙"}
	};

	/**
	 * Binding-rule names, indexed by an item's category when its badgeMode is 0.
	 */
	public static final String[] bindTypeNames = {
		"不绑定", "装备后绑定",
		"拾取后绑定", "使用后绑定"
	};

	public static final String[] attributeNames = {
		"物理攻击", "法术攻击",
		"物理防御", "法术防御"
	};

	/**
	 * Root of the main screen: created by buildMainLayout, re-added by readState on later opens
	 * and removed by hide.
	 */
	public Container rootPanel = null;
	private TitleFrame titleLabel = null;
	private Bitmap titleBitmap = null;
	private ScrollableImage backButton = null;
	private Bitmap backBitmap = null;
	private FramePanel frame = null;
	private ScrollableImage closeButton = null;
	private Bitmap shopBitmap = null;
	private TextArea rankLabel = null;

	private ProgressBar progressBar = null;
	private Bitmap progressBgBitmap = null;
	private Bitmap progressFillBitmap = null;

	private TextArea rechargeLabel = null;
	private ButtonWidget rechargeButton = null;
	private Bitmap rechargeBitmap = null;
	private Bitmap rechargePressedBitmap = null;

	private ScrollableImage rankIcon = null;

	private TextArea progressLabel = null;
	private TextArea vipLabel = null;
	private ScrollableImage rewardBadge = null;
	private Bitmap chestBitmap = null;

	private TextArea privilegeLabel = null;
	private ButtonWidget privilegeButton = null;
	private TextArea privilegeTitle = null;

	TextArea vipTitle = null;
	private ScrollList vipBox = null;
	private FramePanel privilegeFrame = null;

	/**
	 * One icon per VIP level 1 to 6, stored at index level minus one, with bitmaps loaded by
	 * loadImages in the same order.
	 */
	private ScrollableImage[] levelIcons = new ScrollableImage[6];
	private Bitmap[] levelBitmaps = new Bitmap[6];

	/**
	 * Fixed indices 0 to 5 used for the level icon, bitmap and highlight arrays, so slot k belongs
	 * to VIP level k plus one.
	 */
	private byte levelSlot0 = 0;
	private byte levelSlot1 = 1;
	private byte levelSlot2 = 2;
	private byte levelSlot3 = 3;
	private byte levelSlot4 = 4;
	private byte levelSlot5 = 5;

	/**
	 * A frame is placed on each level icon; updateLevelHighlight swaps at most one of them to the
	 * selected bitmap.
	 */
	private ScrollableImage[] levelHighlights = new ScrollableImage[6];
	private Bitmap highlightBitmap = null;
	private Bitmap selectedHighlightBitmap = null;

	/**
	 * Rebuilt by buildLines, with one label and one row panel per semicolon-separated segment of
	 * lineText.
	 */
	private TextArea[] lineLabels;
	private Panel[] lineContainers;

	/**
	 * Reward list read from the stream: rewardCount entries in rewardItems. Each entry's quality
	 * is used to fetch its icon, and its stackCount is shown as a multiplier.
	 */
	private int rewardCount = 0;
	private String[] lineStrings = null;
	Item[] rewardItems;

	/**
	 * Claim state from the stream: 0 hides the claim button, 1 shows it as claimable and 2 shows
	 * it as already claimed.
	 */
	int rewardState = 0;

	/**
	 * Per-reward widget arrays, sized to rewardCount and reallocated on each buildRewardItems run;
	 * rewardRows fills only its first ceil(rewardCount/2) entries with row panels.
	 */
	private ImageItem[] itemIcons;
	private ScrollableImage[] itemImages;
	private Bitmap[] itemBitmaps;
	TextArea vipLevelLabel = null;
	private ScrollableImage[] vipBadges = new ScrollableImage[2];
	private Bitmap badgeBitmap = null;
	private Bitmap slotBitmap = null;

	private ScrollList rewardPanel = null;
	private TextArea[] rewardLabels = null;
	private Panel[] rewardRows = null;

	private ButtonWidget claimButton = null;
	private Bitmap claimBitmap = null;

	/**
	 * Set when readState first builds the layout. hide clears it, so the next readState builds a
	 * fresh layout instead of re-adding the old root.
	 */
	private boolean loaded = false;

	/**
	 * Each listener is created with a reference to this panel: one for each of the six level
	 * icons, plus back, recharge, claim and detail back.
	 */
	private Lifecycle backListener = new RefreshPanelListener(this);
	private Lifecycle rechargeListener = new ToggleStateListener(this);

	private Lifecycle levelListener0 = new SetVip1Listener(this);
	private Lifecycle levelListener1 = new SetVip2Listener(this);
	private Lifecycle levelListener2 = new SetVip3Listener(this);
	private Lifecycle levelListener3 = new SetVip4Listener(this);
	private Lifecycle levelListener4 = new SetVip5Listener(this);
	private Lifecycle levelListener5 = new SetVip6Listener(this);
	private Lifecycle claimListener = new ClaimRewardListener(this);
	/**
	 * Widgets of the item detail overlay, replaced on every showItemDetail call.
	 */
	Container detailRoot = null;
	private TitleFrame detailTitle = null;
	private FramePanel detailFrame = null;
	private ScrollableImage detailBackButton = null;
	private ScrollList detailPanel = null;
	private Panel detailRow = null;
	private Lifecycle detailBackListener = new RemoveWidgetListener(this);
	/**
	 * Widget that the next detail line is aligned under; it is advanced after each added line, so
	 * the lines stack downward.
	 */
	Widget lastLabel;
	/**
	 * After readState, vipLevel 0 has become 1 and progressCurrent is at most progressMax;
	 * lineText holds the privilege text with lines separated by semicolons.
	 */
	public int vipLevel = 0;
	public long progressCurrent = 0;
	public long progressMax = 0;
	public String lineText = null;
	public String tag = null;

	/**
	 * Resets all six highlights to the plain bitmap, then marks the one at index level. Callers
	 * pass VIP level minus one, so level 3 marks index 2; -1 leaves every highlight plain, and
	 * values above 5 only clear them.
	 */
	void updateLevelHighlight(int level) {
		for (int i = 0; i < 6; i++) {
			this.levelHighlights[i].setImage(this.highlightBitmap, false);
		}
		if (level != -1 && level <= 5) {
			this.levelHighlights[level].setImage(this.selectedHighlightBitmap, false);
		}
	}

	/**
	 * Builds the whole main screen. It needs loadImages to have run and the state fields set by
	 * readState, because the labels, rank icon and progress bar read those fields only here.
	 */
	private void buildMainLayout() {
		rootPanel = new Container((byte) 0, (byte) 0);
		rootPanel.active = true;

		titleLabel = new TitleFrame("", rootPanel);
		titleLabel.setImage(titleBitmap, false);

		backButton = new ScrollableImage(backBitmap);
		backButton.setPadding(20, 20);
		backButton.setClickListener(backListener);
		backButton.attachTo(titleLabel, 10, 10);

		// The frame is 50 pixels smaller than the root in each dimension. Most positions below are
		// fractions of the screen, in 128ths of width and 72nds of height, so on a 1280-pixel-wide
		// screen 5/128 gives a 50-pixel offset.
		frame = new FramePanel(rootPanel.getWidth() - 50, rootPanel.getHeight() - 50);
		frame.alignTo(rootPanel, 3, 3, 0, 0);

		vipLevelLabel = new TextArea("<mark c=FFBB11>VIP" + this.vipLevel + ":</mark>");
		vipLevelLabel.alignTo(frame, 20, 20, GameActivity.screenWidth * 5 / 128, GameActivity.screenHeight * 5 / 72);
		vipBadges[0] = new ScrollableImage(badgeBitmap);
		vipBadges[1] = new ScrollableImage(badgeBitmap);
		vipBadges[0].alignTo(vipLevelLabel, 36, 24, GameActivity.screenWidth * 15 / 128, GameActivity.screenHeight * 5 / 72);
		// The second badge is aligned to the first and shifted left and down by a third of the
		// first badge's size, so the two overlap.
		vipBadges[1].alignTo(vipBadges[0], 3, 3, -vipBadges[0].getWidth()/3, vipBadges[0].getHeight()/3);

		// The reward panel must exist before buildRewardItems runs, because that method treats a
		// null rewardPanel as a missing layout and calls this method.
		rewardPanel = new ScrollList(GameActivity.screenWidth * 30 / 128, GameActivity.screenHeight *40 / 72);
		rewardPanel.setScrollBarVisible(false);
		rewardPanel.alignTo(frame, 20, 20, GameActivity.screenWidth * 6 / 128, GameActivity.screenHeight * 15 / 72);
		buildRewardItems();
		rankLabel = new TextArea("<mark c=FFBB11>当前级别:</mark>");
		rankLabel.alignTo(frame, 20, 20, frame.getWidth() / 3, 20);
		// Starts on the level-1 bitmap and switches for levels 2 to 6; any other vipLevel keeps
		// the level-1 icon.
		rankIcon = new ScrollableImage(levelBitmaps[levelSlot0]);
		if (vipLevel == 2) {
			rankIcon.setImage(levelBitmaps[levelSlot1], true);
		} else if (vipLevel == 3) {
			rankIcon.setImage(levelBitmaps[levelSlot2], true);
		} else if (vipLevel == 4) {
			rankIcon.setImage(levelBitmaps[levelSlot3], true);
		} else if (vipLevel == 5) {
			rankIcon.setImage(levelBitmaps[levelSlot4], true);
		} else if (vipLevel == 6) {
			rankIcon.setImage(levelBitmaps[levelSlot5], true);
		}
		// When modeByte is 2, this uses a larger vertical gap here and screen-scaled sizes for the
		// privilege frame and text box below; other modes use fixed pixel sizes.
		if(GameActivity.modeByte == 2){
			rankIcon.alignTo(rankLabel, 20, 33, 0, 30);
		}else{
			rankIcon.alignTo(rankLabel, 20, 33, 0, 10);
		}

		progressBar = new ProgressBar(300, progressBgBitmap, progressFillBitmap);
		// readState clamps progressCurrent to progressMax, so after it the bar gets a value no
		// larger than its maximum.
		progressBar.setProgress(progressCurrent, progressMax);
		progressBar.alignTo(rankIcon, 6, 10, 10, 0);

		progressLabel = new TextArea(progressCurrent + "/" + progressMax);
		progressLabel.alignTo(progressBar, 3, 3, 0, 0);
		// The remaining amount, progressMax minus progressCurrent, is shown once divided by 10 and
		// once as is. With 1000 and 400 the text carries 60, 600 and the next level, vipLevel + 1.
		// Long division drops the remainder, so a gap of 15 shows 1.
		rechargeLabel = new TextArea("再充值" + (this.progressMax - this.progressCurrent)
				/ 10L + "元，兑换" + (this.progressMax - this.progressCurrent) + "元宝，免费获得VIP"
				+ (this.vipLevel + 1));
		rechargeLabel.alignTo(progressBar, 17, 33, -5, 5);
		// At level 6 there is no next level, so the recharge hint is hidden while the button
		// stays.
		if(vipLevel == 6){
			rechargeLabel.setVisible(false);
		}
		rechargeButton = new ButtonWidget("立即充值", rechargeBitmap);
		rechargeButton.setPressedImage(rechargePressedBitmap);
		rechargeButton.setClickListener(rechargeListener);
		rechargeButton.alignTo(progressBar, 6, 10, 5, 0);

		privilegeTitle = new TextArea("<mark c=FFBB11>VIP特权:</mark>");
		if(GameActivity.modeByte == 2){
			privilegeTitle.alignTo(rankLabel, 20, 36, 0, GameActivity.screenHeight*12/72);
			privilegeFrame = new FramePanel(GameActivity.screenWidth*60/128, GameActivity.screenHeight*30/72);
			privilegeFrame.alignTo(privilegeTitle, 20, 36, 0, GameActivity.screenHeight*7/72);
		}else{
			privilegeTitle.alignTo(rankLabel, 20, 36, 0,
					80);
			privilegeFrame = new FramePanel(480, 180);
			privilegeFrame.alignTo(privilegeTitle, 20, 36, 0, 30);
		}
		// Icons sit in a row: the first is aligned to the privilege frame and each next one 50
		// pixels after the previous, so moving icon 0 moves the whole row.
		levelIcons[levelSlot0] = new ScrollableImage(levelBitmaps[levelSlot0]);
		levelIcons[levelSlot1] = new ScrollableImage(levelBitmaps[levelSlot1]);
		levelIcons[levelSlot2] = new ScrollableImage(levelBitmaps[levelSlot2]);
		levelIcons[levelSlot3] = new ScrollableImage(levelBitmaps[levelSlot3]);
		levelIcons[levelSlot4] = new ScrollableImage(levelBitmaps[levelSlot4]);
		levelIcons[levelSlot5] = new ScrollableImage(levelBitmaps[levelSlot5]);
		
		this.levelIcons[levelSlot0].setPadding(20, 20);
		this.levelIcons[levelSlot1].setPadding(20, 20);
		this.levelIcons[levelSlot2].setPadding(20, 20);
		this.levelIcons[levelSlot3].setPadding(20, 20);
		this.levelIcons[levelSlot4].setPadding(20, 20);
		this.levelIcons[levelSlot5].setPadding(20, 20);

		this.levelIcons[levelSlot0].setClickListener(levelListener0);
		this.levelIcons[levelSlot1].setClickListener(levelListener1);
		this.levelIcons[levelSlot2].setClickListener(levelListener2);
		this.levelIcons[levelSlot3].setClickListener(levelListener3);
		this.levelIcons[levelSlot4].setClickListener(levelListener4);
		this.levelIcons[levelSlot5].setClickListener(levelListener5);

		this.levelIcons[levelSlot0].alignTo(privilegeFrame, 20, 20, 50, -GameActivity.screenHeight*3/72);
		this.levelIcons[levelSlot1].alignTo(this.levelIcons[levelSlot0], 20, 24, 50, 0);
		this.levelIcons[levelSlot2].alignTo(this.levelIcons[levelSlot1], 20, 24, 50, 0);
		this.levelIcons[levelSlot3].alignTo(this.levelIcons[levelSlot2], 20, 24, 50, 0);
		this.levelIcons[levelSlot4].alignTo(this.levelIcons[levelSlot3], 20, 24, 50, 0);
		this.levelIcons[levelSlot5].alignTo(this.levelIcons[levelSlot4], 20, 24, 50, 0);

		// Each highlight is aligned to its own icon with zero offset, so it follows that icon's
		// position.
		this.levelHighlights[levelSlot0] = new ScrollableImage(highlightBitmap);
		this.levelHighlights[levelSlot1] = new ScrollableImage(highlightBitmap);
		this.levelHighlights[levelSlot2] = new ScrollableImage(highlightBitmap);
		this.levelHighlights[levelSlot3] = new ScrollableImage(highlightBitmap);
		this.levelHighlights[levelSlot4] = new ScrollableImage(highlightBitmap);
		this.levelHighlights[levelSlot5] = new ScrollableImage(highlightBitmap);

		this.levelHighlights[levelSlot0].alignTo(this.levelIcons[levelSlot0],
				3, 3, 0, 0);
		this.levelHighlights[levelSlot1].alignTo(this.levelIcons[levelSlot1],
				3, 3, 0, 0);
		this.levelHighlights[levelSlot2].alignTo(this.levelIcons[levelSlot2],
				3, 3, 0, 0);
		this.levelHighlights[levelSlot3].alignTo(this.levelIcons[levelSlot3],
				3, 3, 0, 0);
		this.levelHighlights[levelSlot4].alignTo(this.levelIcons[levelSlot4],
				3, 3, 0, 0);
		this.levelHighlights[levelSlot5].alignTo(this.levelIcons[levelSlot5],
				3, 3, 0, 0);

		// vipLevel is at least 1 after readState, so levels 1 to 6 mark indices 0 to 5.
		updateLevelHighlight(this.vipLevel - 1);
		this.vipTitle = new TextArea("VIP" + this.vipLevel + ":");
		vipTitle.setFont(FontCache.forSize(16));
		
		this.vipTitle.alignTo(this.levelIcons[levelSlot0],
				20, 36, -20, 10);
		if(GameActivity.modeByte == 2){
			this.vipBox = new ScrollList(500, 200);
		}else{
			this.vipBox = new ScrollList(400, 100);
		}
		this.vipBox.alignTo(this.vipTitle, 20, 36, 0, 5);
		// buildLines needs vipBox set just above, since it sizes each label from the box width.
		buildLines();

		// Children are added in this order; the highlights go in before the icons, so each icon
		// follows its highlight in the child list.
		rootPanel.addChild(frame);
		rootPanel.addChild(titleLabel);
		rootPanel.addChild(backButton);
		rootPanel.addChild(closeButton);
		rootPanel.addChild(rankLabel);
		rootPanel.addChild(progressBar);
		rootPanel.addChild(rankIcon);
		rootPanel.addChild(progressLabel);
		rootPanel.addChild(rechargeLabel);
		rootPanel.addChild(rechargeButton);

		rootPanel.addChild(privilegeTitle);

		rootPanel.addChild(privilegeFrame);

		rootPanel.addChild(vipTitle);
		rootPanel.addChild(vipBox);
		for (int i = 0; i < 6; i++) {
			rootPanel.addChild(this.levelHighlights[i]);
		}

		for (int i = 0; i < 6; i++) {
			rootPanel.addChild(this.levelIcons[i]);
		}

		rootPanel.addChild(this.vipLevelLabel);
		rootPanel.addChild(this.vipBadges[0]);
		rootPanel.addChild(this.vipBadges[1]);

		rootPanel.addChild(this.rewardPanel);
		rootPanel.addChild(this.claimButton);

		// Registers the root with the shared ControlManager; hide later removes this same root.
		ControlManager.getSharedInstance().addControl(rootPanel);
	}

	/**
	 * Empties vipBox and fills it with one wrapped label per semicolon-separated segment of
	 * lineText, so "a;b;c" gives three rows. Java's split drops trailing empty segments, so "a;b;"
	 * gives two. Both vipBox and lineText must be non-null here.
	 */
	private void buildLines() {
		if(this.vipBox != null){
			this.vipBox.clear();
		}
		String[] lines = lineText.split(";");
		this.lineContainers = new Panel[lines.length];
		this.lineLabels = new TextArea[lines.length];

		for (int i = 0; i < lines.length; i++) {
			this.lineContainers[i] = new Panel();
			this.lineLabels[i] = new TextArea(lines[i], this.vipBox.getWidth() - 10);
			this.lineLabels[i].alignTo(this.lineContainers[i], 20, 20, 0, 0);
			this.lineContainers[i].addChild(this.lineLabels[i]);
			this.vipBox.addItem(this.lineContainers[i]);
		}
	}

	/**
	 * Rebuilds the reward widgets from rewardItems and rewardCount. When rewardPanel is set, it
	 * clears the panel and allocates fresh arrays; when rewardPanel is null, it first builds the
	 * main layout.
	 */
	private void buildRewardItems() {
		if(this.rewardPanel != null){
			this.rewardPanel.clear();
			this.itemIcons = null;
			itemBitmaps = null;
			itemImages = null;
			this.rewardLabels = null;
			this.rewardRows = null;
			
			
			this.itemIcons = new ImageItem[this.rewardCount];
			itemBitmaps = new Bitmap[this.rewardCount];
			this.itemImages = new ScrollableImage[this.rewardCount];
			this.rewardLabels = new TextArea[this.rewardCount];
			this.rewardRows = new Panel[this.rewardCount];
			
		}else{
			buildMainLayout();
		}
		// Rewards fill two columns: the first half creates the rows, the second half joins them.
		for (int i = 0; i < this.rewardCount/2+this.rewardCount%2; i++) {
			this.rewardRows[i] = new Panel();
			this.itemIcons[i] = new ImageItem(slotBitmap);
			this.itemIcons[i].alignTo(this.rewardRows[i], 20, 20, 0, 0);
			// The icon comes from the reward's quality through IconManager's big-icon lookup.
			itemBitmaps[i] = IconManager.getInstance().getBigIcon(rewardItems[i].quality);
			this.itemImages[i] = new ScrollableImage(itemBitmaps[i]);
			this.itemImages[i].setTouchable(true);
			this.itemImages[i].alignTo(this.itemIcons[i], 3, 3, 0, 0);
			this.rewardLabels[i] = new TextArea("×" + rewardItems[i].stackCount);
			this.rewardLabels[i].alignTo(this.itemIcons[i], 36, 40, 0, 0);
			this.rewardRows[i].addChild(this.itemIcons[i]);
			this.rewardRows[i].addChild(this.rewardLabels[i]);
			this.rewardRows[i].addChild(this.itemImages[i]);
			this.rewardPanel.addItem(this.rewardRows[i]);
			// Left-column items get a SelectItemListener with their index; the right-column items
			// below get a SelectEntryListener instead.
			this.itemImages[i].setClickListener(new SelectItemListener(this,i));
			
		}
		// Items from index ceil(n/2) upward join existing rows. With 5 rewards, items 3 and 4 map
		// through i2 to rows 0 and 1 and sit half the panel width to the right. This loop depends
		// on the first loop having created every row it indexes.
		for (int i = this.rewardCount/2+this.rewardCount%2; i < this.rewardCount; i++) {
			int i2 = i - this.rewardCount/2 - this.rewardCount%2;
			this.itemIcons[i] = new ImageItem(slotBitmap);
			this.itemIcons[i].alignTo(this.rewardRows[i2], 20, 20, this.rewardPanel.getWidth()/2, 0);
			itemBitmaps[i] = IconManager.getInstance().getBigIcon(rewardItems[i].quality);
			this.itemImages[i] = new ScrollableImage(itemBitmaps[i]);
			this.itemImages[i].setTouchable(true);
			this.itemImages[i].alignTo(this.itemIcons[i], 3, 3, 0, 0);
			this.rewardLabels[i] = new TextArea("×" + rewardItems[i].stackCount);
			this.rewardLabels[i].alignTo(this.itemIcons[i], 36, 40, 0, 0);
			this.rewardRows[i2].addChild(this.itemIcons[i]);
			this.rewardRows[i2].addChild(this.rewardLabels[i]);
			this.rewardRows[i2].addChild(this.itemImages[i]);
			this.itemImages[i].setClickListener(new SelectEntryListener(this,i));
		}

		// Created once and reused across rebuilds; buildMainLayout adds it to the root.
		if (this.claimButton == null) {
			this.claimButton = new ButtonWidget("领取", rechargeBitmap);
			this.claimButton.setPressedImage(rechargePressedBitmap);
			this.claimButton.setClickListener(claimListener);
			this.claimButton.alignTo(this.rewardPanel, 24, 40, 0, GameActivity.screenHeight/72);
		}
		// rewardState values other than 0, 1 and 2 leave the button as it was.
		if (this.rewardState == 0) {
			this.claimButton.setVisible(false);
			this.claimButton.setTouchable(false);
		} else if (this.rewardState == 1) {
			this.claimButton.setText2("领取");
			this.claimButton.setVisible(true);
			this.claimButton.setTouchable(true);
		} else if (this.rewardState == 2) {
			this.claimButton.setText2("已领取");
			this.claimButton.setVisible(true);
			this.claimButton.setTouchable(true);
		}
		
	}

	/**
	 * Loads every bitmap the main screen uses. It must run before buildMainLayout, because widgets
	 * are built from these fields.
	 */
	public final void loadImages() {
		this.backBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.titleBitmap = UiManager.loadImage("/img/newui/tequanvip_1.gnp");
		this.shopBitmap = UiManager.loadImage("/img/newui/shangchengmn_1.gnp");
		this.progressBgBitmap = UiManager.loadImage("/img/newui/viptiao_1.gnp");
		this.progressFillBitmap = UiManager.loadImage("/img/newui/viptiao_2.gnp");
		this.rechargeBitmap = UiManager.loadImage("/img/newui/anniu_10.gnp");
		this.rechargePressedBitmap = UiManager.loadImage("/img/newui/anniu_10ax.gnp");
		this.chestBitmap = UiManager.loadImage("/img/newui/1xiangzi0.gnp");

		this.highlightBitmap = UiManager.loadImage("/img/newui/anniu_15.gnp");
		this.selectedHighlightBitmap = UiManager.loadImage("/img/newui/anniu_15ax.gnp");
		this.levelBitmaps[levelSlot0] = UiManager.loadImage("/img/newui/vip_1.gnp");
		this.levelBitmaps[levelSlot1] = UiManager.loadImage("/img/newui/vip_2.gnp");
		this.levelBitmaps[levelSlot2] = UiManager.loadImage("/img/newui/vip_3.gnp");
		this.levelBitmaps[levelSlot3] = UiManager.loadImage("/img/newui/vip_4.gnp");
		this.levelBitmaps[levelSlot4] = UiManager.loadImage("/img/newui/vip_5.gnp");
		this.levelBitmaps[levelSlot5] = UiManager.loadImage("/img/newui/vip_6.gnp");

		this.slotBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
		this.badgeBitmap = UiManager.loadImage("/img/icon/big_datubiao_363.gnp");
	}

	/**
	 * Builds a separate overlay for one item and registers it with ControlManager, making new
	 * widgets on every call. Each optional line is aligned under lastLabel and then becomes
	 * lastLabel, so a skipped line leaves no gap. A kind-1 item must be an EquipItem and a kind-3
	 * item a MaterialItem, because both are cast without a check.
	 */
	public final void showItemDetail(Item item) {
		detailRoot = new Container((byte) 3, (byte) 0);
		detailRoot.active = true;
		this.detailTitle = new TitleFrame("", detailRoot);

		this.detailBackButton = new ScrollableImage(backBitmap);
		detailBackButton.setClickListener(detailBackListener);
		detailBackButton.attachTo(detailTitle, 10, 10);

		detailFrame = new FramePanel(detailRoot.getWidth(), detailRoot.getHeight());
		detailFrame.alignTo(detailRoot, 20, 20, 0, 0);
		detailRoot.addChild(detailFrame);

		// The list is the overlay size minus the back button's size, offset by half the button's
		// width and its full height to keep it clear of the button.
		this.detailPanel = new ScrollList(this.detailRoot.getWidth() - this.detailBackButton.getWidth(), this.detailRoot.getHeight() - this.detailBackButton.getHeight());
		this.detailPanel.alignTo(detailFrame, 20, 20, this.detailBackButton.getWidth()/2, this.detailBackButton.getHeight());

		this.detailRow = new Panel();
		Bitmap bitmap = IconManager.getInstance().getBigIcon(item.quality);
		ImageItem imageItem = new ImageItem(bitmap);
		detailRow.addChild(imageItem);
		imageItem.alignTo(this.detailRow, 20, 20, 0, 0);

		lastLabel = null;
		// The description is coloured by tier through BagPanel.getColorHex; for equipment with a
		// setId above 0, the set's level name follows in the highlight colour.
		String colorDesc = "<mark c=" + BagPanel.getColorHex(item.tier) + ">"
				+ item.description + "</mark>";
		if (item.kind == 1 && ((EquipItem) item).setId > 0) {
			colorDesc = colorDesc + "<mark c=FFBB11>("
					+ EquipItem.getLevelName(((EquipItem)item).setId) + ")</mark>";
		}
		TextArea infoLabel = new TextArea(colorDesc, 200);
		infoLabel.alignTo(imageItem, 6, 10, 20, 0);
		detailRow.addChild(infoLabel);

		String debug = "item.m_type=" + item.kind
				+ "item.m_subtype=" + item.subKind;

		Util.reset();
		String typeLabel = "<mark c=FFBB11>类别：</mark>";
		// Category text is appended only when row kind - 1 exists and that row has an entry at
		// subKind; otherwise only the heading shows.
		if(this.itemTypeNames.length > (item.kind - 1)
				&& this.itemTypeNames[(item.kind - 1)].length > item.subKind){
			typeLabel = typeLabel
						+ this.itemTypeNames[(item.kind - 1)][item.subKind];
		}
		// badgeMode 1 appends a fixed bound marker, and badgeMode 0 appends the binding rule from
		// bindTypeNames by category; other values add nothing.
		if(item.badgeMode == 1){
			typeLabel += "  已绑定";
		}else if(item.badgeMode == 0){
			typeLabel += "  " + this.bindTypeNames[item.category];
		}
		infoLabel = new TextArea(typeLabel, this.detailPanel.getWidth());
		infoLabel.alignTo(imageItem, 20, 36, 0, 20);
		detailRow.addChild(infoLabel);
		lastLabel = infoLabel;

		if ((item.kind == 1) && (((EquipItem) item).enhanceLevel > 0)) {
			infoLabel = new TextArea("<mark c=FFBB11>装备评分:</mark>"
					+ ((EquipItem) item).enhanceLevel, 200);
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}

		// critBonus and dodgeBonus each add a level phrase when above 0, and a requiredLevel above
		// 0 adds a profession name, drawn in red when the item is locked. The line is shown only
		// if at least one part was added, which the comparison with the bare heading detects.
		typeLabel = "<mark c=FFBB11>使用限制:</mark>";
		if (item.critBonus > 0) {
			typeLabel = typeLabel + item.critBonus
					+ "级以上使用";
		}
		if (item.dodgeBonus > 0) {
			typeLabel = typeLabel + item.dodgeBonus
					+ "级以下使用";
		}
		String levelNameTmp = "   " + PlayerRole.PROFESSION_NAMES[item.requiredLevel];
		if(item.locked){
			levelNameTmp = "<mark c="+"FF3300"+">"+levelNameTmp+"</mark>";
		}
		if (item.requiredLevel > 0) {
			typeLabel = typeLabel + levelNameTmp;
		}
		if (!typeLabel.trim().equals("<mark c=FFBB11>使用限制:</mark>")) {
			infoLabel = new TextArea(typeLabel, this.detailPanel.getWidth());
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}
		// Durability is shown as current/max only when durability is nonzero.
		if ((item.kind == 1) && (((EquipItem) item).durability != 0)) {
			typeLabel = "<mark c=FFBB11>耐久值：</mark>"
					+ ((EquipItem) item).durability + "/"
					+ ((EquipItem) item).maxDurability;
			infoLabel = new TextArea(typeLabel, this.detailPanel.getWidth());
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			this.detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}

		// Attributes 7 to 10 form one line. Each nonzero attrValuesA entry shows with its name,
		// followed by its attrValuesB modifier in the highlight colour when positive or in red
		// when negative. A backquote follows each entry except the one at index 10.
		if (item.kind == 1) {
			String tmpStr = "";
			for (int j = 0; j < 4; j++) {
				if (((EquipItem) item).attrValuesA[(j+7)] != 0) {
					tmpStr = tmpStr+"<mark c=FFBB11>"+AttributeNames.names[j+7] + "：</mark>";

					tmpStr = tmpStr + ((EquipItem) item).attrValuesA[(j+7)];

					if (((EquipItem) item).attrValuesB[(j+7)] > 0) {
						tmpStr = tmpStr + "    <mark c=FFBB11>+" + ((EquipItem) item).attrValuesB[(j+7)] + "</mark>";
					} else if (((EquipItem) item).attrValuesB[(j+7)] < 0) {
						tmpStr = tmpStr + "    <mark c=FF3300>" + ((EquipItem) item).attrValuesB[(j+7)] + "</mark>";
					}
					if(j!=3){
						tmpStr = tmpStr+"`"; 
					}
				}
			}
			if (!tmpStr.equals("")) {
				infoLabel = new TextArea(tmpStr, this.detailPanel.getWidth());
				infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
				detailRow.addChild(infoLabel);
				lastLabel = infoLabel;
			}

			// Gems go two per row: an even j starts a row under lastLabel and advances it, and an
			// odd j sits 100 pixels right of the previous gem. So only even gems push later lines
			// down.
			ScrollableImage[] stoneImgs = null;
			if (((EquipItem) item).gemCount > 0) {
				stoneImgs = new ScrollableImage[((EquipItem) item).gemCount];
				for (int j = 0; j < stoneImgs.length; j++) {
					stoneImgs[j] = new ScrollableImage(
							((EquipItem) item).gemBadges[j]);
					infoLabel = new TextArea("<mark c=FFBB11> "
							+ ((EquipItem) item).describeGemAttr(j) + "</mark>");
					if (j % 2 == 0) {
						stoneImgs[j].alignTo(lastLabel, 20, 36, 0, 5);
						lastLabel = stoneImgs[j];
					} else {
						stoneImgs[j].alignTo(stoneImgs[(j - 1)], 6, 10, 100, 0);
					}
					infoLabel.alignTo(stoneImgs[j], 6, 10, 5, 0);

					detailRow.addChild(stoneImgs[j]);
					detailRow.addChild(infoLabel);
				}
			}
		}

		// The remaining attributes, skipping 7 to 10 shown above: positive values in green with a
		// plus sign, negative values in grey, zeros left out, each ended by a backquote.
		if (item.kind == 1) {
			StringBuilder b = new StringBuilder();
			for (int j = 0; j < ((EquipItem) item).attrValuesA.length; j++) {
				if ((j > 6) && (j < 11)) {
					continue;
				}
				if (((EquipItem) item).attrValuesA[j] > 0) {
					b.append("<mark c=00FF00>"
						+ AttributeNames.names[j]
						+ ":+" + ((EquipItem) item).attrValuesA[j] + "</mark>`");
				}else if (((EquipItem) item).attrValuesA[j] < 0){
					b.append("<mark c=999999>"
							+ AttributeNames.names[j]
							+ ":" + ((EquipItem) item).attrValuesA[j] + "</mark>`");
				}
			}

			if (b.length() > 0) {
				infoLabel = new TextArea(b.toString(), this.detailPanel.getWidth());
				infoLabel.alignTo(lastLabel, 20, 36, 0, 10);
				detailRow.addChild(infoLabel);
				lastLabel = infoLabel;
			}
		} else if (item.kind == 3) {
			String str = "<mark c=00FF00>" + AttributeNames.names[((MaterialItem) item).need]
					+ ": +" + ((MaterialItem) item).have + "</mark>";
			infoLabel = new TextArea(str, this.detailPanel.getWidth());
			infoLabel.alignTo(lastLabel, 20, 36, 0, 10);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}

		if ((item.iconName != null) && (!item.iconName.equals(""))) {
			String s = "<mark c=FFFFFF>" + item.iconName + "</mark>";
			infoLabel = new TextArea(s, this.detailPanel.getWidth());
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}
		// Shown as (minLevel - maxLevel)/minLevel; with minLevel 5 and maxLevel 2 this reads 3/5.
		if (item.minLevel > 0) {
			String str = "<mark c=FFBB11>解绑次数："
					+ ""
					+ "</mark>"
					+ (item.minLevel - item.maxLevel)+"/"+ item.minLevel;
			infoLabel = new TextArea(str, this.detailPanel.getWidth());
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}
		// The time limit is formatted by BagPanel.formatDuration with mode 0.
		if (item.extraTime > 0) {
			infoLabel = new TextArea("<mark c=FFBB11>限制时间：</mark>"
					+ (item.extraTime > 0
							? BagPanel.formatDuration(item.extraTime, (byte) 0)
							: "无"), 200);
			infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
			detailRow.addChild(infoLabel);
			lastLabel = infoLabel;
		}

		// The sale price line, taken from attackBonus, is added for every item regardless of kind.
		infoLabel = new TextArea("<mark c=FFBB11>出售价格：</mark>"
				+ item.attackBonus, 200);
		infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
		detailRow.addChild(infoLabel);
		lastLabel = infoLabel;

		infoLabel = new TextArea("<mark c=FFFFFF></mark>", this.detailPanel.getWidth());
		infoLabel.alignTo(lastLabel, 20, 36, 0, 5);
		detailRow.addChild(infoLabel);
		this.detailPanel.addItem(detailRow);
		detailRoot.addChild(detailPanel);
		detailRoot.addChild(detailBackButton);
		detailRoot.addChild(detailTitle);
		ControlManager.getSharedInstance().addControl(detailRoot);
	}

	/**
	 * Reads the full screen state in a fixed order: a level byte, current and maximum progress as
	 * longs, the privilege text as UTF, and a reward count byte. Then come an int quality, an int
	 * stackCount and a UTF name for each reward, and finally the claim state byte. The order must
	 * match the sender exactly. Exceptions are only logged, and fields assigned before a failing
	 * read keep their new values.
	 */
	public final void readState(DataInputStream dis) {
		// The key is unlocked before parsing starts, so it is released even when a read fails.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1020));
		try {
			byte vipLevel = dis.readByte();

			long progressCurrent = dis.readLong();
			long progressMax = dis.readLong();
			String lineText = dis.readUTF();

			this.vipLevel = vipLevel;
			// Level 0 is treated as level 1, so it shows with the level-1 icon and highlight.
			if(this.vipLevel == 0){
				this.vipLevel = 1;
			}
			this.progressCurrent = progressCurrent;
			this.progressMax = progressMax;
			this.lineText = lineText;

			// Clamps so the bar and the remaining-amount text stay within the maximum: current
			// 1200 with maximum 1000 becomes 1000, leaving a remaining amount of 0.
			if (this.progressCurrent > this.progressMax) {
				this.progressCurrent = this.progressMax;
			}

			// The count is a signed byte, so the list read below holds at most 127 rewards.
			this.rewardCount = dis.readByte();

			this.rewardItems = new Item[this.rewardCount];
			for (int i = 0; i < this.rewardCount; i++) {
				Item item = new Item();
				item.quality = dis.readInt();
				item.stackCount = dis.readInt();
				item.name = dis.readUTF();
				this.rewardItems[i] = item;
			}

			this.rewardState = dis.readByte();
			// Layout work goes through the instance held by UiManager.rank, while the fields above
			// are set on this object; the two must be the same instance for the screen to show
			// this data. A first call builds the layout, and later calls only re-add the existing
			// root without rebuilding it.
			VipPanel uiRankPanel = UiManager.getInstance().rank;
			if (!uiRankPanel.loaded) {
				uiRankPanel.loaded = true;
				uiRankPanel.buildMainLayout();
			} else if (uiRankPanel.rootPanel != null) {
				ControlManager.getSharedInstance().addControl(uiRankPanel.rootPanel);
			}
		} catch (Exception ex) {
			Util.printException(ex);
		}
	}

	/**
	 * Clearing loaded makes the next readState build a new layout instead of re-adding this root.
	 */
	public final void hide() {
		this.loaded = false;
		ControlManager.getSharedInstance().removeControl(rootPanel);
	}

	/**
	 * Partial refresh with a shorter record: the privilege text as UTF, a reward count byte, then
	 * per reward an int quality, an int stackCount and a UTF name, then the claim state byte;
	 * level and progress are not included. It needs the layout from readState, because buildLines
	 * and buildRewardItems rebuild vipBox and rewardPanel in place.
	 */
	public final void readUpdate(DataInputStream dis) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1020));
		try {
			String lineText = dis.readUTF();

			this.rewardCount = dis.readByte();
			Item[] items = new Item[this.rewardCount];

			for (int i = 0; i < this.rewardCount; i++) {
				Item item = new Item();
				item.quality = dis.readInt();
				item.stackCount = dis.readInt();
				item.name = dis.readUTF();
				items[i] = item;
			}

			this.rewardItems = items;

			this.rewardState = dis.readByte();

			// lineText is set before the rebuilds because buildLines reads it.
			this.lineText = lineText;
			buildLines();
			buildRewardItems();
		} catch (Exception ex) {
			Util.printException(ex);
		}
	}

	/**
	 * Switches the claim button to the claimed text and keeps it visible and touchable; if the
	 * button has not been built yet, the resulting exception is only logged.
	 */
	public final void markClaimed() {
		try {
			this.claimButton.setText2("已领取");
			this.claimButton.setVisible(true);
			this.claimButton.setTouchable(true);
		} catch (Exception ex) {
			Util.printException(ex);
		}
	}
}
