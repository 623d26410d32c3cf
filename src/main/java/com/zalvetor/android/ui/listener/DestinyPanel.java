/*
 * Builds and updates the destiny screens: a main altar panel with five platform buttons, a
 * ritual-item grid and status labels, a slot panel with eight equip slots and an inventory grid,
 * and popup choice and equip panels. loadImages must run first, then setMode(0) builds the main
 * panel and sends packet 10105, and setMode(1) builds the slot panel, which reuses the inventory
 * grid created by setMode(0). The read methods parse server replies into the shared stage object
 * (equipped list, bag, ritual items, stats) and into this object's power, stage and static counts.
 * They then rebind widget attachments and repaint the labels and platform images. tickMessages
 * drains a queue of gain messages that readGainMessage fills.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 天命面板
 */
public final class DestinyPanel {
	
	/** 图标数组 */
	public static Bitmap[] icons = new Bitmap[11];
	
	/** 主背景 */
	public Container mainPanel = null;
	/** 天命背景 */
	public Container altarPanel = null;
	public TitleFrame mainBackground = null;
	public TitleFrame altarBackground = null;
	public ScrollableImage mainMenu = null;
	public ScrollableImage ritualMenu = null;
	
	/**
	 * Created in setMode(0); updatePlatformImages does nothing until all five exist, then lights
	 * exactly one of them according to stage.
	 */
	public ButtonWidget platformButton4 = null;
	public ButtonWidget platformButton3 = null;
	public ButtonWidget platformButton2 = null;
	public ButtonWidget platformButton1 = null;
	public ButtonWidget platformButton0 = null;
	
	public FramePanel ritualFrame = null;
	public FramePanel mainFrame = null;
	
	public ButtonWidget chamberButton = null;
	public ButtonWidget worshipButton = null;
	public ButtonWidget autoDevourButton = null;
	public ButtonWidget collectButton = null;
	public ButtonWidget backButton = null;
	public TextArea activationLabel = null;
	public TextArea dragHintLabel = null;
	public TextArea powerLabel = null;
	public TextArea goldLabel = null;
	public TextArea ritualPowerLabel = null;
	public TextArea ritualGoldLabel = null;
	
	/**
	 * Static, so it is shared by every instance; readRitualItems overwrites it with the first byte
	 * of each ritual-item reply.
	 */
	static byte ritualCount;
	
	public Bitmap backImage = null;
	public Bitmap altarImage = null;
	public Bitmap destinyImage = null;
	public Bitmap equipImage = null;
	public Bitmap emptySlotImage = null;
	/**
	 * The eight slot widgets stay null until buildRitualPanel creates them, so bindSlotItems and
	 * the readers null-check each entry before using it.
	 */
	public ImageItem[] slots = new ImageItem[8];
	public Bitmap slotImage = null;
	
	/**
	 * Index i pairs with platform button i: the On bitmap is used for the button matching the
	 * current stage and the Off bitmap for all the others.
	 */
	public Bitmap[] platformImagesOn = new Bitmap[5];
	public Bitmap[] platformImagesOff = new Bitmap[5];
	
	public Bitmap buttonImage = null;
	public Bitmap buttonImage2 = null;
	public Bitmap buttonPressedImage = null;
	public Bitmap buttonPressedImage2 = null;
	
	public TextArea tipLabel = null;
	public TextArea messageLabel = null;
	
	public GridView inventoryGrid = null;
	public GridView ritualGrid = null;
	public int posX = 0;
	public int posY = 0;
	public int spacingX = 0;
	public int spacingY = 0;
	public int offsetX = 0;
	
	/**
	 * Holds the last value passed to setMode: 0 builds the main panel, 1 builds the slot panel,
	 * and any other value builds nothing.
	 */
	public int mode = 0;
	public int subMode = 0;
	
	/**
	 * Set only by setMode(1) and never reset in this class; once it is true, refreshRitualGrid
	 * also rebuilds the slot panel's inventory cells and open slots.
	 */
	public boolean ritualActive = false;
	
	public Container equipPanel = null;
	public TitleFrame equipBackground = null;
	public ScrollableImage equipMenu = null;
	public FramePanel equipFrame = null;
	public FramePanel spareFrame = null;
	
	public ButtonWidget upgradeButton = null;
	public ButtonWidget equipOrUnequipButton = null;
	public TextArea equipNameLabel = null;
	public TextArea equipBonusLabel = null;
	public TextArea equipDetailLabel = null;
	public ImageItem equipIcon = null;
	
	public Container choicePanel = null;
	public TitleFrame choiceBackground = null;
	public ScrollableImage choiceMenu = null;
	public FramePanel choiceFrame = null;
	
	public TextArea choiceTitleLabel = null;
	public TextArea choiceBonusLabel = null;
	public TextArea choiceDetailLabel = null;
	
	public ImageItem choiceIcon = null;
	
	/**
	 * Each listener is created once per instance and reused every time its panel is rebuilt, so
	 * rebuilding never stacks duplicate listeners.
	 */
	private Lifecycle mainMenuListener = new SubPanelHideListener(this);
	private Lifecycle ritualMenuListener = new BackpackRefreshListener(this);
	private Lifecycle equipMenuListener = new RefreshPanelsListener(this);
	private Lifecycle choiceMenuListener = new RefreshPanelsAltListener(this);
	
	/**
	 * The numbering runs in reverse: platformButton4 gets PurchaseMoneyListener0 and
	 * platformButton0 gets PurchaseMoneyListener4.
	 */
	private Lifecycle platformListener4 = new PurchaseMoneyListener0(this);
	private Lifecycle platformListener3 = new PurchaseMoneyListener1(this);
	private Lifecycle platformListener2 = new PurchaseMoneyListener2(this);
	private Lifecycle platformListener1 = new PurchaseMoneyListener3(this);
	private Lifecycle platformListener0 = new PurchaseMoneyListener4(this);
	
	/**
	 * readPower sets this to the server value minus one; values 0 to 4 select the lit platform
	 * button, and any other value leaves the images as they are.
	 */
	byte stage;
	/**
	 * Number of opened slots, clamped to 8 by readRitualSlots; it decides which slots get the
	 * filled image and a drag listener, and which slots are cleared on refresh.
	 */
	static byte slotCount;
	/**
	 * Inventory cells 0 to unlockedCount-1 are drawn with slotImage and the rest with
	 * emptySlotImage.
	 */
	static byte unlockedCount;
	private int power;
	public int itemCount;
	public int slotIndex;
	/**
	 * readGainMessage appends to this queue and tickMessages removes its head; the copy-on-write
	 * list keeps the size check, get and remove from throwing ConcurrentModificationException if
	 * an append happens in between.
	 */
	private CopyOnWriteArrayList messageQueue = new CopyOnWriteArrayList();
	/**
	 * Animation counter for the head message; it steps by 8 from 0 and the message is dropped once
	 * the counter reaches 30 or more.
	 */
	private int messageTicks = 0;
	/**
	 * Loop variable in buildRitualPanel; each drag listener receives its own final copy, so it
	 * keeps the index of its own slot rather than the field's final value.
	 */
	public byte cursor;
	
	/**
	 * 读取操作应答并提示错误
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public static void showRitualError(DataInputStream dis) throws IOException {
		// Releasing 1011 before any read means the release still happens if parsing then throws.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		// The item id is read only to move the stream to the result byte.
		@SuppressWarnings("unused")
		int itemid = dis.readInt();
		byte result = dis.readByte();
		// Codes 0 and 2 to 7 each show a message; code 1 and unlisted codes show nothing.
		switch (result) {
		case 0:
			GameActivity.getInstance().handleMessage(1, "失败！");
			break;
		case 2:
			GameActivity.getInstance().handleMessage(1, "其他错误！");
			break;
		case 3:		// 等级不足
			GameActivity.getInstance().handleMessage(1, "等级不足！");
			break;
		case 4:		// 没有家族
			GameActivity.getInstance().handleMessage(1, "没有家族！");
			break;
		case 5:		// 元宝不足
			GameActivity.getInstance().handleMessage(1, "元宝不足！");
			break;
		case 6:		// 背包已满
			GameActivity.getInstance().handleMessage(1, "背包已满！");
			break;
		case 7:		// 金钱不足
			GameActivity.getInstance().handleMessage(1, "您的金钱不足，每日任务和副本可获得大量金钱。");
			break;
		}
	}
	
	/**
	 * 绑定祭天物品图标空间
	 */
	private void bindRitualItems() {
		// Binding is skipped entirely when no ritual items have been received.
		if (GameActivity.getInstance().stage.ritualItems != null) {
			// Items are bound by array position, limited to the smaller count: for example, 12
			// items on a 10-cell grid fill cells 0 to 9 and drop the last two, and fewer items
			// leave the remaining cells untouched.
			int itemCount = Math.min(GameActivity.getInstance().stage.ritualItems.length,
					ritualGrid.items.size());
			for (int i = 0; i < itemCount; i++) {
				CharacterView item = GameActivity.getInstance().stage.ritualItems[i];
				((ImageItem) ritualGrid.items.get(i)).attachment = item;
			}
		}
	}
	
	/**
	 * 构建天命背景
	 */
	private void buildRitualPanel() {
		// Requires loadImages and setMode(0) first, because it reads slotImage and emptySlotImage
		// sizes and attaches the inventoryGrid that setMode(0) created.
		altarPanel = new Container((byte) 0, (byte) 0);
		altarPanel.setHideOnOutsideTouch(false);
		altarBackground = new TitleFrame(null, altarPanel);
		altarBackground.setImage(destinyImage, false);
		// The frame is inset 20 pixels in width and 30 pixels in height from the panel.
		ritualFrame = new FramePanel(altarPanel.getWidth() - 20, altarPanel.getHeight() - 30);
		ritualFrame.attachTo(altarPanel, 20, 20, 10, 20);
		ritualMenu = new ScrollableImage(backImage);
		ritualMenu.setClickListener(ritualMenuListener);
		ritualMenu.attachTo(altarBackground, 10, 10);
		ritualMenu.setPadding(20, 20);
		ritualPowerLabel = new TextArea("命力:<mark c=FF0000>" + this.power + "</mark>");
		ritualPowerLabel.attachTo(altarPanel, 24, 24, -50, 40);
		ritualGoldLabel = new TextArea(
				"<mark c=FF0000>" + CharacterView.formatNumber(GameActivity.getInstance().stage.gold) + "</mark>金");
		ritualGoldLabel.attachTo(ritualPowerLabel, 24, 24, 0, 40);
		backButton = new ButtonWidget("返回", buttonImage);
		backButton.setPressedImage(buttonPressedImage);
		backButton.attachTo(altarPanel, 40, 40, -50, -50);
		backButton.setClickListener(new SubPanelSwapListener(this));
		autoDevourButton = new ButtonWidget("自动吞噬", buttonImage);
		autoDevourButton.setPressedImage(buttonPressedImage);
		autoDevourButton.attachTo(altarPanel, 33, 33, -50, -50);
		autoDevourButton.setClickListener(new HeavenDevourStartListener(this));
		// Slots below slotCount get the filled image and the rest get the empty one; for example,
		// slotCount 3 gives slots 0 to 2 filled and slots 3 to 7 empty. Each slot also receives
		// its own index through setBorderWidth.
		for (int i = 0; i < this.slots.length; i++) {
			if (i < slotCount)
				this.slots[i] = new ImageItem(this.slotImage);
			else
				this.slots[i] = new ImageItem(this.emptySlotImage);
			this.slots[i].setBorderWidth(i);
		}
		// Slots 1 to 6 are each placed relative to the previous slot, and slot 7 relative to slot
		// 0, so moving slot 0 moves the whole group. The first offset is the slot image height
		// plus 86.
		this.slots[0].attachTo(altarPanel, 20, 20, 20, this.slotImage.getHeight() + 86);
		this.slots[1].attachTo(this.slots[0], 36, 24, 6, -6);
		this.slots[2].attachTo(this.slots[1], 20, 24, 6, 0);
		this.slots[3].attachTo(this.slots[2], 20, 40, 6, 6);
		this.slots[4].attachTo(this.slots[3], 20, 36, 0, 6);
		this.slots[5].attachTo(this.slots[4], 24, 36, -6, 6);
		this.slots[6].attachTo(this.slots[5], 24, 20, -6, 0);
		this.slots[7].attachTo(this.slots[0], 20, 36, 0, 6);
		// When all 8 slots are open a fixed text is shown; otherwise the label shows
		// stage.nextSlotLevel, the level at which the next slot opens.
		if (slotCount >= 8) {
			activationLabel = new TextArea("已开启全部天命位", slotImage.getHeight() * 2 - 20, slotImage.getHeight() * 2 - 20);
		} else {
			activationLabel = new TextArea(GameActivity.getInstance().stage.nextSlotLevel + "级开启新天命位", slotImage.getHeight() * 2 - 20, slotImage.getHeight() * 2 - 20);
		}
		activationLabel.attachTo(this.slots[0], 20, 24, 10, 10);
		dragHintLabel = new TextArea("拖动天命至其它天命处即可互相吞噬");
		dragHintLabel.attachTo(this.slots[2], 20, 24, 20, 0);
		altarPanel.addChild(ritualFrame);
		altarPanel.addChild(altarBackground);
		altarPanel.addChild(dragHintLabel);
		altarPanel.addChild(ritualMenu);
		altarPanel.addChild(activationLabel);
		altarPanel.addChild(backButton);
		altarPanel.addChild(autoDevourButton);
		for (int i = 0; i < this.slots.length; i++) {
			this.altarPanel.addChild(this.slots[i]);
		}
		// Drag listeners are added only to open slots 0 to slotCount-1, and only when an equipped
		// list has arrived.
		if (GameActivity.getInstance().stage.equippedDestinies != null) {
			bindSlotItems();
			for (cursor = 0; cursor < slotCount; cursor++) {
				final byte index = cursor;
				this.slots[cursor]
						.setDragListener(new EquipClickListener(this, index));
			}
		}
		
		// For example, unlockedCount 6 draws cells 0 to 5 with slotImage and cells 6 to 15 with
		// emptySlotImage.
		this.inventoryGrid.setBitmapRange(slotImage, 0, unlockedCount - 1);
		this.inventoryGrid.setBitmapRange(emptySlotImage, unlockedCount, 15);
		// When modeByte is 2 the grid is anchored to slot 4; otherwise it is placed at a fixed
		// offset in the panel.
		if (GameActivity.modeByte == 2)
			this.inventoryGrid.attachTo(this.slots[4], 6, 10, 100, 0);
		else {
			this.inventoryGrid.attachTo(this.altarPanel, 20, 20, 320, 110);
		}
		this.inventoryGrid.setSpacing(3, 3);
		// Click and drag handling on the grid is installed only when the bag has been received.
		if (GameActivity.getInstance().stage.destinyBag != null) {
			bindInventoryItems();
			this.inventoryGrid.setClickListener(new ExpandBackpackListener(this));
			this.inventoryGrid.setDragListener(new ItemClickHandler(this));
		}

		this.altarPanel.addChild(this.ritualPowerLabel);
		this.altarPanel.addChild(this.ritualGoldLabel);
		this.altarPanel.addChild(this.inventoryGrid);
		// Registering the panel with ControlManager is what getFirstSlot later checks to decide
		// whether the slot panel is showing.
		ControlManager.getSharedInstance().addControl(this.altarPanel);
	}

	/**
	 * 绑定背包天命图标空间
	 */
	private void bindInventoryItems() {
		// Items are placed by their flag, not by their array position: a flag of 4 puts the item
		// on cell 4, a flag below zero or past the grid size is skipped, and when two items share
		// a flag the later one wins.
		itemCount = GameActivity.getInstance().stage.destinyBag.length;
		for (int i = 0; i < itemCount; i++) {
			CharacterView item = GameActivity.getInstance().stage.destinyBag[i];
			// The itemCount and slotIndex fields keep the last values written by this loop.
			slotIndex = item.flag;
			if (slotIndex < 0 || slotIndex >= this.inventoryGrid.items.size())
				continue;
			((ImageItem) this.inventoryGrid.items.get(slotIndex)).attachment = item;
		}
	}
	
	/**
	 * 绑定已装备天命到天命位
	 */
	private void bindSlotItems() {
		// At most 8 equipped entries are examined, even if the server sends more.
		int itemCount = Math.min(GameActivity.getInstance().stage.equippedDestinies.length,
				this.slots.length);
		for (int i = 0; i < itemCount; i++) {
			// On the first call the slot widgets are still null and every entry is skipped. After
			// that, placement uses item.flag rather than i, so equipped[0] with flag 5 lands on
			// slots[5], and that slot gets a new DestinySelectItemListener for the item.
			if (this.slots[i] != null) {
				final CharacterView item = GameActivity.getInstance().stage.equippedDestinies[i];
				if (item.flag < 0 || item.flag >= this.slots.length
						|| this.slots[item.flag] == null)
					continue;
				this.slots[item.flag].attachment = item;
				this.slots[item.flag].setClickListener(new DestinySelectItemListener(
						this, item));
			}
		}
	}
	
	/**
	 * 刷新状态标签
	 */
	private void refreshStatLabels() {
		// Each label is null-checked, so this works while either panel, or both, is still unbuilt;
		// power comes from the field and gold from stage.gold through formatNumber.
		if (powerLabel != null)
			this.powerLabel
					.setText(
							("命力:<mark c=FF0000>" 
									+ this.power + "</mark>"));
		if (this.ritualPowerLabel != null)
			this.ritualPowerLabel
					.setText(
							("命力:<mark c=FF0000>" 
									+ this.power + "</mark>"));
		if (this.goldLabel != null)
			this.goldLabel
					.setText(
							("<mark c=FF0000>" + CharacterView.formatNumber(GameActivity.getInstance().stage.gold)
									+ "</mark>金"));
		if (this.ritualGoldLabel != null)
			this.ritualGoldLabel
					.setText(
							("<mark c=FF0000>" + CharacterView.formatNumber(GameActivity.getInstance().stage.gold)
									+ "</mark>金"));
	}
	
	/**
	 * 刷新祭天物品列表空间
	 */
	private void refreshRitualGrid() {
		// Runs only after setMode(0) has created both grids.
		if ((ritualGrid != null) && (inventoryGrid != null)) {
			// The ritual grid is detached, its first ten cells are cleared, and it is added back
			// and rebound; the fixed count of ten requires the grid to have at least ten cells.
			mainPanel.removeChild(ritualGrid);
			for (int i = 0; i < 10; i++) {
				if (((ImageItem) ritualGrid.items.get(i)).attachment != null) {
					((ImageItem) ritualGrid.items.get(i)).attachment = null;
				}
			}
			mainPanel.addChild(ritualGrid);
			bindRitualItems();
			// The same detach, clear, re-add and rebind is done for the slot panel, but only once
			// it has been built. Inventory cells are cleared only up to unlockedCount before
			// rebinding by flag.
			if (ritualActive) {
				if (inventoryGrid != null) {
					altarPanel.removeChild(inventoryGrid);
				}
				for (int i = 0; i < slotCount; i++) {
					if (slots[i] != null) {
						altarPanel.removeChild(slots[i]);
					}
				}
				for (int i = 0; i < unlockedCount && i < inventoryGrid.items.size(); i++) {
					if (((ImageItem) inventoryGrid.items.get(i)).attachment != null) {
						((ImageItem) inventoryGrid.items.get(i)).attachment = null;
					}
				}
				for (int i = 0; i < slotCount; i++) {
					slots[i].attachment = null;
				}
				altarPanel.addChild(inventoryGrid);
				for (int i = 0; i < slotCount; i++) {
					altarPanel.addChild(slots[i]);
				}
				
				bindInventoryItems();
				bindSlotItems();
			}
		}
	}
	
	/**
	 * 更新平台的图片
	 */
	private void updatePlatformImages() {
		if ((platformButton4 != null) && (platformButton3 != null) &&
				(platformButton2 != null) && (platformButton1 != null) && 
				(platformButton0 != null)) {
			// stage 0 lights platformButton4 and stage 4 lights platformButton0; for example,
			// stage 2 lights only platformButton2. Any other value changes no image.
			switch (stage) {
			case 0:
				platformButton4.setImage(platformImagesOn[4], false);
				platformButton3.setImage(platformImagesOff[3], false);
				platformButton2.setImage(platformImagesOff[2], false);
				platformButton1.setImage(platformImagesOff[1], false);
				platformButton0.setImage(platformImagesOff[0], false);
				break;
			case 1:
				platformButton4.setImage(platformImagesOff[4], false);
				platformButton3.setImage(platformImagesOn[3], false);
				platformButton2.setImage(platformImagesOff[2], false);
				platformButton1.setImage(platformImagesOff[1], false);
				platformButton0.setImage(platformImagesOff[0], false);
				break;
			case 2:
				platformButton4.setImage(platformImagesOff[4], false);
				platformButton3.setImage(platformImagesOff[3], false);
				platformButton2.setImage(platformImagesOn[2], false);
				platformButton1.setImage(platformImagesOff[1], false);
				platformButton0.setImage(platformImagesOff[0], false);
				break;
			case 3:
				platformButton4.setImage(platformImagesOff[4], false);
				platformButton3.setImage(platformImagesOff[3], false);
				platformButton2.setImage(platformImagesOff[2], false);
				platformButton1.setImage(platformImagesOn[1], false);
				platformButton0.setImage(platformImagesOff[0], false);
				break;
			case 4:
				platformButton4.setImage(platformImagesOff[4], false);
				platformButton3.setImage(platformImagesOff[3], false);
				platformButton2.setImage(platformImagesOff[2], false);
				platformButton1.setImage(platformImagesOff[1], false);
				platformButton0.setImage(platformImagesOn[0], false);
				break;
			}
		}
	}
	
	/**
	 * 加载图片
	 */
	public final void loadImages() {
		// Must run before setMode, since both panel builders read these bitmaps and their sizes.
		backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		altarImage = UiManager.loadImage("/img/newui/jitian.gnp");
		destinyImage = UiManager.loadImage("/img/newui/tianming.gnp");
		
		icons[0] = UiManager.loadImage("/img/icon/big_datubiao_212.gnp");
		icons[1] = UiManager.loadImage("/img/icon/big_datubiao_213.gnp");
		icons[2] = UiManager.loadImage("/img/icon/big_datubiao_214.gnp");
		icons[3] = UiManager.loadImage("/img/icon/big_datubiao_215.gnp");
		icons[4] = UiManager.loadImage("/img/icon/big_datubiao_216.gnp");
		icons[5] = UiManager.loadImage("/img/icon/big_datubiao_217.gnp");
		icons[6] = UiManager.loadImage("/img/icon/big_datubiao_218.gnp");
		icons[7] = UiManager.loadImage("/img/icon/big_datubiao_219.gnp");
		icons[8] = UiManager.loadImage("/img/icon/big_datubiao_220.gnp");
		icons[9] = UiManager.loadImage("/img/icon/big_datubiao_221.gnp");
		icons[10] = UiManager.loadImage("/img/icon/big_datubiao_222.gnp");
		
		slotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
		emptySlotImage = UiManager.loadImage("/img/newui/beibaost_1.gnp");
		platformImagesOn[4] = UiManager.loadImage("/img/newui/jimingtaisxtd_1.gnp");
		platformImagesOn[3] = UiManager.loadImage("/img/newui/jimingtaisxfx_1.gnp");
		platformImagesOn[2] = UiManager.loadImage("/img/newui/jimingtaisxbdxj_1.gnp");
		platformImagesOn[1] = UiManager.loadImage("/img/newui/jimingtaisxtslj_1.gnp");
		platformImagesOn[0] = UiManager.loadImage("/img/newui/jimingtaisxyhdd_1.gnp");
		platformImagesOff[4] = UiManager.loadImage("/img/newui/jimingtaisxtd_2.gnp");
		platformImagesOff[3] = UiManager.loadImage("/img/newui/jimingtaisxfx_2.gnp");
		platformImagesOff[2] = UiManager.loadImage("/img/newui/jimingtaisxbdxj_2.gnp");
		platformImagesOff[1] = UiManager.loadImage("/img/newui/jimingtaisxtslj_2.gnp");
		platformImagesOff[0] = UiManager.loadImage("/img/newui/jimingtaisxyhdd_2.gnp");
		equipImage = UiManager.loadImage("/img/newui/zhuangbeitianming_1.gnp");
		buttonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		buttonImage2 = UiManager.loadImage("/img/newui/anniu_2.gnp");
		buttonPressedImage2 = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
	}
	
	/**
	 * 设置模式
	 * 
	 * @param mode 模式
	 */
	public final void setMode(byte mode) {
		// The mode is stored even when it matches neither case.
		this.mode = mode;
		switch (this.mode) {
		case 0:
			this.ritualGrid = new GridView(slotImage.getHeight(), slotImage.getWidth());
			this.inventoryGrid = new GridView(emptySlotImage, 15, 3);
			this.platformButton4 = new ButtonWidget(null, platformImagesOff[4]);
			this.platformButton3 = new ButtonWidget(null, platformImagesOff[3]);
			this.platformButton2 = new ButtonWidget(null, platformImagesOff[2]);
			this.platformButton1 = new ButtonWidget(null, platformImagesOff[1]);
			this.platformButton0 = new ButtonWidget(null, platformImagesOff[0]);
			GameActivity.getInstance().getKeyState();
			// Nothing is written to dos, so packet 10105 goes out with an empty body; a send
			// failure is only printed, and the panel is still built.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				GameActivity.getInstance().getConnection()
						.sendPacket(10105, baos.toByteArray());
				dos.close();
				baos.close();
			} catch (IOException e) {
				Util.printException(e);
			}
			// Called after the five buttons exist, so the stage already known is applied to the
			// fresh buttons.
			updatePlatformImages();
			
			this.mainPanel = new Container((byte) 0, (byte) 0);
			this.mainPanel.setHideOnOutsideTouch(false);
			this.mainBackground = new TitleFrame(null, this.mainPanel);
			this.mainBackground.setImage(altarImage, false);
			this.mainMenu = new ScrollableImage(this.backImage);
			this.mainMenu.setClickListener(this.mainMenuListener);
			this.mainMenu.attachTo(this.mainBackground, 10, 10);
			this.mainMenu.setPadding(20, 20);
			
			this.mainFrame = new FramePanel(this.mainPanel.getWidth() - 20, this.mainPanel.getHeight() - 30);
			this.mainFrame.attachTo(this.mainPanel, 20, 20, 10, 20);
			
			// The platform buttons form a chain, each placed 22 pixels from the previous one.
			this.platformButton4.attachTo(this.mainPanel, 20, 20, 50, 50);
			this.platformButton3.attachTo(this.platformButton4, 20, 24, 22, 0);
			this.platformButton2.attachTo(this.platformButton3, 20, 24, 22, 0);
			this.platformButton1.attachTo(this.platformButton2, 20, 24, 22, 0);
			this.platformButton0.attachTo(this.platformButton1, 20, 24, 22, 0);
			this.platformButton4.setClickListener(this.platformListener4);
			this.platformButton3.setClickListener(this.platformListener3);
			this.platformButton2.setClickListener(this.platformListener2);
			this.platformButton1.setClickListener(this.platformListener1);
			this.platformButton0.setClickListener(this.platformListener0);
			
			chamberButton = new ButtonWidget("", equipImage);
			chamberButton.attachTo(mainPanel, 24, 24, -60, 150);
			chamberButton.setClickListener(new SubPanelSwitchListener(this));
			
			collectButton = new ButtonWidget("收取天命", buttonImage);
			collectButton.setPressedImage(buttonPressedImage);
			// When modeByte is 2 the collect button is anchored to platformButton4; otherwise it
			// is anchored to the panel.
			if (GameActivity.modeByte == 2)
				collectButton.attachTo(this.platformButton4, 20, 40, 100, 120);
			else {
				collectButton.attachTo(mainPanel, 20, 20, 100, 230);
			}
			collectButton.setClickListener(new HeavenCollectListener(this));
			
			// The level is checked only when the panel is built: below level 40 the pressed bitmap
			// serves as the normal face and a click goes to Level40OpenListener; from level 40 on,
			// a click goes to WorshipStartListener.
			if (GameActivity.getInstance().stage.level < 40)
				this.worshipButton = new ButtonWidget("连续拜祭", buttonPressedImage);
			else {
				this.worshipButton = new ButtonWidget("连续拜祭", buttonImage);
				this.worshipButton.setPressedImage(buttonPressedImage);
			}
				
			this.worshipButton.attachTo(this.collectButton, 20, 24, 48, 0);
			if (GameActivity.getInstance().stage.level < 40)
				this.worshipButton.setClickListener(new Level40OpenListener(this));
			else {
				this.worshipButton.setClickListener(new WorshipStartListener(this));
			}

			// The label starts empty and is placed later by tickMessages relative to
			// worshipButton, which is already created at this point.
			messageLabel = new TextArea("");
			this.powerLabel = new TextArea("命力:<mark c=FF0000>" + this.power + "</mark>");
			powerLabel.attachTo(mainPanel, 24, 24, -50, 40);
			this.goldLabel = new TextArea("<mark c=FF0000>" + CharacterView.formatNumber(GameActivity.getInstance().stage.gold) + "</mark>金");
			goldLabel.attachTo(powerLabel, 24, 24, 0, 40);
			// Cell spacing is the slot height divided by 16; for example, a 64-pixel slot gives 4
			// pixels.
			this.ritualGrid.attachTo(mainPanel, 33, 33, 0, -50);
			this.ritualGrid.setSpacing(slotImage.getHeight() / 16, slotImage.getHeight() / 16);
			
			this.tipLabel = new TextArea("<mark c=FFBB11>装备获得的天命可以提升攻击、防御、暴击等战斗属性</mark>");
			this.tipLabel.attachTo(this.mainPanel, 33, 33, 0, -20);
			bindRitualItems();
			this.ritualGrid.setClickListener(new RitualGridClickListener(this));
			this.mainPanel.addChild(this.mainFrame);
			this.mainPanel.addChild(this.mainBackground);
			this.mainPanel.addChild(this.mainMenu);
			
			this.mainPanel.addChild(chamberButton);
			this.mainPanel.addChild(this.worshipButton);
			this.mainPanel.addChild(this.collectButton);
			this.mainPanel.addChild(this.messageLabel);
			this.mainPanel.addChild(this.platformButton4);
			this.mainPanel.addChild(this.platformButton3);
			this.mainPanel.addChild(this.platformButton2);
			this.mainPanel.addChild(this.platformButton1);
			this.mainPanel.addChild(this.platformButton0);
			this.mainPanel.addChild(this.powerLabel);
			this.mainPanel.addChild(this.goldLabel);
			this.mainPanel.addChild(this.tipLabel);
			this.mainPanel.addChild(this.ritualGrid);
			ControlManager.getSharedInstance().addControl(this.mainPanel);

			refreshStatLabels();
			break;
		case 1:
			// Mode 1 marks the slot panel active before binding, so later refreshes also rebuild
			// it.
			this.ritualActive = true;
			// Runs before buildRitualPanel, so on a first build every slot is still null and
			// nothing is bound here; buildRitualPanel binds again once the slots exist.
			bindSlotItems();
			buildRitualPanel();
			refreshStatLabels();
		}
	}
	
	/**
	 * 显示选择面板
	 * 
	 * @param item 物品
	 */
	public final void showChoicePanel(CharacterView item) {
		// The popup is half the screen wide and half the screen high plus 60, and it is anchored
		// to mainPanel. Unlike the equip panel, an earlier choice panel is not removed first;
		// setSubMode removes it.
		this.choicePanel = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);
		this.choicePanel.attachTo(this.mainPanel, 3, 3);
		this.choiceBackground = new TitleFrame("选项", this.choicePanel);
		this.choiceMenu = new ScrollableImage(this.backImage);
		this.choiceMenu.setClickListener(this.choiceMenuListener);
		this.choiceMenu.attachTo(this.choiceBackground, 10, 10);
		this.choiceMenu.setPadding(20, 20);
		this.choiceFrame = new FramePanel(this.choicePanel.getWidth() - 20,
				this.choicePanel.getHeight() - 30);
		this.choiceFrame.attachTo(this.choiceBackground, 17, 17, 0, 40);
		this.choiceIcon = new ImageItem(slotImage);
		this.choiceIcon.attachTo(this.choiceFrame, 20, 20, 30, 30);
		// Both popups read the same item fields: tier gives the rank name and the color, posX the
		// level, kind the type name, height the bonus, and width and posY the power shown as
		// width/posY.
		this.choiceTitleLabel = new TextArea(CharacterView.getHeavenRankName((int) item.tier)
				+ '`' + "级别：" + item.posX + "级", 170, 100);
		this.choiceDetailLabel = new TextArea("<mark c="
				+ CharacterView.getColorHex(item.tier) + ">"
				+ item.text + "</mark>");
		this.choiceBonusLabel = new TextArea("增加“"
				+ CharacterView.getTypeName(item.kind) + "”" + item.height + "点`命力:"
				+ item.width
				+ "/" + item.posY, 
				this.choicePanel.getWidth() - 100, 100);
		this.choiceTitleLabel.attachTo(this.choiceFrame, 24, 24, 0, 20);
		this.choiceBonusLabel.attachTo(this.choiceFrame, 3, 3, 0, 35);
		this.choiceDetailLabel.attachTo(this.choiceIcon, 20, 24, 10, 10);
		this.choicePanel.addChild(this.choiceFrame);
		this.choicePanel.addChild(this.choiceBackground);
		this.choicePanel.addChild(this.choiceMenu);
		this.choicePanel.addChild(this.choiceIcon);
		this.choicePanel.addChild(this.choiceTitleLabel);
		this.choicePanel.addChild(this.choiceBonusLabel);
		this.choicePanel.addChild(this.choiceDetailLabel);
		ControlManager.getSharedInstance().addControl(this.choicePanel);
	}

	/**
	 * 显示装备面板
	 * 
	 * @param item 物品
	 * @param isEquip true：装备,false：卸载
	 */
	public final void showEquipPanel(CharacterView item, boolean isEquip) {
		// Any previous equip popup is removed first, so repeated opens replace it instead of
		// stacking.
		if (this.equipPanel != null)
			ControlManager.getSharedInstance().removeControl(this.equipPanel);

		this.equipPanel = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);
		this.equipPanel.attachTo(this.mainPanel, 3, 3);
		this.equipBackground = new TitleFrame("选项", this.equipPanel);
		this.equipMenu = new ScrollableImage(this.backImage);
		this.equipMenu.setClickListener(this.equipMenuListener);
		this.equipMenu.attachTo(this.equipBackground, 10, 10);
		this.equipMenu.setPadding(20, 20);
		this.equipFrame = new FramePanel(this.equipPanel.getWidth() - 20,
				this.equipPanel.getHeight() - 30);
		this.equipFrame.attachTo(this.equipBackground, 17, 17, 0, 40);
		this.upgradeButton = new ButtonWidget("升级", buttonImage2);
		this.upgradeButton.setPressedImage(buttonPressedImage2);
		// The upgrade button always acts on the given item, whether the popup equips or removes
		// it.
		this.upgradeButton.setClickListener(new DestinyItemUseListener(this, item));
		this.upgradeButton.attachTo(this.equipFrame, 36, 36, 30, -30);

		// isEquip picks the label and the listener: DestinyPlaceItemListener gets no item, while
		// RemoveItemListener gets the item to remove.
		if (isEquip) {
			this.equipOrUnequipButton = new ButtonWidget("装备", buttonImage2);
			this.equipOrUnequipButton.setPressedImage(buttonPressedImage2);
			this.equipOrUnequipButton.setClickListener(new DestinyPlaceItemListener(this));
		} else {
			this.equipOrUnequipButton = new ButtonWidget("卸载", buttonImage2);
			this.equipOrUnequipButton.setPressedImage(buttonPressedImage2);
			this.equipOrUnequipButton.setClickListener(new RemoveItemListener(this, item));
		}
		this.equipOrUnequipButton.attachTo(this.equipFrame, 40, 40, -30, -30);
		this.equipNameLabel = new TextArea(
				CharacterView.getHeavenRankName((int) item.tier)
						+ '`' + "级别：" + item.posX + "级",
				170, 100);
		this.equipDetailLabel = new TextArea("<mark c="
				+ CharacterView.getColorHex(item.tier) + ">"
				+ item.text + "</mark>");
		this.equipBonusLabel = new TextArea("增加“"
				+ CharacterView.getTypeName(item.kind) + "”" + item.height + "点`命力:"
				+ item.width
				+ "/" + item.posY, 
				this.equipPanel.getWidth() - 100, 100);
		this.equipIcon = new ImageItem(slotImage);
		this.equipNameLabel.attachTo(this.equipFrame, 24, 24, 0, 20);
		this.equipBonusLabel.attachTo(this.equipFrame, 3, 3, 0, 35);
		this.equipIcon.attachTo(this.equipFrame, 20, 20, 30, 30);
		this.equipDetailLabel.attachTo(this.equipIcon, 20, 24, 10, 10);
		this.equipPanel.addChild(this.equipFrame);
		this.equipPanel.addChild(this.equipBackground);
		this.equipPanel.addChild(this.equipMenu);
		this.equipPanel.addChild(this.equipIcon);
		this.equipPanel.addChild(this.equipNameLabel);
		this.equipPanel.addChild(this.equipBonusLabel);
		this.equipPanel.addChild(this.equipDetailLabel);
		this.equipPanel.addChild(this.upgradeButton);
		this.equipPanel.addChild(this.equipOrUnequipButton);
		ControlManager.getSharedInstance().addControl(this.equipPanel);
	}

	/**
	 * 读天命槽
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readRitualSlots(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		// The slot count is clamped to the array size; for example, a server value of 10 becomes
		// 8.
		slotCount = (byte) Math.min(dis.readByte(), this.slots.length);
		// Each record is a long, byte, UTF string, byte, byte, int, byte flag, int and int, read
		// in that order. A negative length byte makes the array allocation throw.
		byte slotLen = dis.readByte();
		CharacterView[] slots = new CharacterView[slotLen];
		for (int i = 0; i < slotLen; i++) {
			CharacterView item = new CharacterView();
			item.value = dis.readLong();
			item.posX = dis.readByte();
			item.text = dis.readUTF();
			item.tier = dis.readByte();
			item.kind = dis.readByte();
			item.height = dis.readInt();
			// The flag is the target slot or cell index that bindSlotItems and bindInventoryItems
			// use for placement.
			item.flag = dis.readByte();
			item.width = dis.readInt();
			item.posY = dis.readInt();
			slots[i] = item;
		}
		// The unlocked inventory count sits between the two record lists on the wire.
		unlockedCount = dis.readByte();
		byte itemLen = dis.readByte();
		CharacterView[] inventory = new CharacterView[itemLen];
		for (int i = 0; i < itemLen; i++) {
			CharacterView item = new CharacterView();
			item.value = dis.readLong();
			item.posX = dis.readByte();
			item.text = dis.readUTF();
			item.tier = dis.readByte();
			item.kind = dis.readByte();
			item.height = dis.readInt();
			item.flag = dis.readByte();
			item.width = dis.readInt();
			item.posY = dis.readInt();
			inventory[i] = item;
		}
		// Both stage arrays are replaced wholesale, never merged with earlier data.
		GameActivity.getInstance().stage.equippedDestinies = slots;
		GameActivity.getInstance().stage.destinyBag = inventory;
		this.bindSlotItems();

		// altarPanel must already exist. The open slots are detached, cleared and re-added, and
		// refreshRitualGrid then rebinds them when the slot panel is active.
		for (int i = 0; i < slotCount; i++) {
			if (this.slots[i] != null) {
				this.altarPanel.removeChild(this.slots[i]);
				this.slots[i].attachment = null;
				this.altarPanel.addChild(this.slots[i]);
			}
		}
		this.refreshRitualGrid();
		this.refreshStatLabels();
		this.updatePlatformImages();
	}
	
	/**
	 * 获得装备或卸载按钮
	 * 
	 * @return 按钮
	 */
	public final ButtonWidget getEquipOrUnequipButton() {
		// Returns null unless the equip popup is currently registered with ControlManager.
		if (!ControlManager.getSharedInstance().containsControl(this.equipPanel))
			return null;
		return this.equipOrUnequipButton;
	}

	/**
	 * 设置子模式
	 * 
	 * @param mode 模式
	 */
	public final void setSubMode(byte mode) {
		this.subMode = mode;
		// Sub-mode 0 hides the main panel and the popups, and sub-mode 1 hides the slot panel and
		// the popups; any other value hides nothing.
		switch (this.subMode) {
		case 0:
			ControlManager.getSharedInstance().removeControl(this.mainPanel);
			ControlManager.getSharedInstance().removeControl(this.equipPanel);
			ControlManager.getSharedInstance().removeControl(this.choicePanel);
			// Queued messages are dropped with the main panel so they do not replay when it
			// returns.
			this.messageQueue.clear();
			break;
		case 1:
			ControlManager.getSharedInstance().removeControl(this.altarPanel);
			ControlManager.getSharedInstance().removeControl(this.equipPanel);
			ControlManager.getSharedInstance().removeControl(this.choicePanel);
			break;
		}
		// The score display is updated with stage.combatPower for every value, including unlisted
		// ones.
		UiManager.getInstance().score.setValue(GameActivity.getInstance()
				.stage.combatPower);
	}
	
	/**
	 * 读取祭天阶段与命力
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readPower(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		byte result = dis.readByte();
		// For example, a server value of 3 gives stage 2, which lights platformButton2.
		stage = (byte) (result - 1);
		power = dis.readInt();
		refreshStatLabels();		
		updatePlatformImages();		
		refreshRitualGrid();
	}
	
	/**
	 * 获得第一个槽
	 * 
	 * @return 图标空间
	 */
	public final ImageItem getFirstSlot() {
		// Returns null unless the slot panel is registered; otherwise it returns inventory cell 0.
		if (!ControlManager.getSharedInstance().containsControl(this.altarPanel))
			return null;
		return (ImageItem) this.inventoryGrid.items.get(0);
	}
	
	/**
	 * 读取天命值变化
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readRitualStats(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		// Exactly five ints are read, so stage.destinyStats needs at least five entries.
		for (int i = 0; i < 5; i++) {
			GameActivity.getInstance().stage.destinyStats[i] = dis.readInt();
		}
		GameActivity.getInstance().stage.nextSlotLevel = dis.readInt();

		// Slot attachments are cleared here and then bound again from the equipped list.
		for (int i = 0; i < slotCount; i++)
			if (slots[i] != null) {
				this.altarPanel.removeChild(this.slots[i]);
				this.slots[i].attachment = null;
				this.altarPanel.addChild(this.slots[i]);
			}
		// Rebinding is guarded because this reply can arrive before any equipped list.
		if (GameActivity.getInstance().stage.equippedDestinies != null)
			this.bindSlotItems();
	}

	/**
	 * 处理信息
	 */
	public final void tickMessages() {
		// Messages advance only while the main panel is registered, so they wait while it is
		// hidden.
		if ((this.mainPanel != null)
				&& (ControlManager.getSharedInstance().containsControl(this.mainPanel))
				&& (this.messageQueue != null)
				&& (this.messageQueue.size() > 0)) {
			// Trace of one message: calls with the counter at 0, 8, 16 and 24 draw it at offsets
			// 15, 7, -1 and -9, so it slides upward; the fifth call sees 32, removes it, blanks
			// the label and moves it back to offset 15.
			if (this.messageTicks == 0)
				this.messageLabel.setText((String) this.messageQueue.get(0));
			if (this.messageTicks >= 30) {
				this.messageTicks = 0;
				this.messageQueue.remove(0);
				this.messageLabel.setText("");
				this.messageLabel.attachTo(this.worshipButton, 20,
						24, 48, 15);
			} else {
				this.messageLabel.attachTo(this.worshipButton, 20,
						24, 48, 15 - this.messageTicks);
				this.messageTicks += 8;
			}
		}
	}
	
	/**
	 * 天命刷新
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void onRitualRefresh(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		byte result = dis.readByte();
		// Only result 1 is handled: its long is read and discarded, then the grid, images and
		// labels are refreshed. Any other result changes nothing.
		switch (result) {
		case 1:
			dis.readLong();
			refreshRitualGrid();
			updatePlatformImages();
			refreshStatLabels();
		}
	}
	
	/**
	 * 读天命槽变化
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readSlotChange(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		byte result = dis.readByte();
		switch (result) {
		case 1:
			// The new count repaints the cells; for example, 7 gives cells 0 to 6 filled and cells
			// 7 to 10 empty.
			unlockedCount = dis.readByte();
			inventoryGrid.setBitmapRange(slotImage, 0, unlockedCount - 1);
			inventoryGrid.setBitmapRange(emptySlotImage, unlockedCount, 10);
			break;
		case 0:
			GameActivity.getInstance().handleMessage(1, "失败！");
			break;
		case 2:
			GameActivity.getInstance().handleMessage(1, "元宝不足！");
		}
	}
	
	/**
	 * 读取消息
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readGainMessage(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		byte result = dis.readByte();
		// The name is read for every result, including result 0, which does not use it, so the
		// stream stays aligned.
		String name = dis.readUTF();
		String message = "";
		// Results 1 to 4 name the tier and color the name with getColorHex of that tier. An
		// unlisted result keeps the initial value, and that value is still queued.
		switch (result) {
		case 0:
			message = "获得<mark c=FF0000>1</mark>点命力";
			break;
		case 1:
			message = "获得低阶天命\"<mark c="
					+ CharacterView.getColorHex(1) + ">"
					+ name + "</mark>\"";
			break;
		case 2:
			message = "获得中阶天命\"<mark c="
					+ CharacterView.getColorHex(2) + ">"
					+ name + "</mark>\"";
			break;
		case 3:
			message = "获得高阶天命\"<mark c="
					+ CharacterView.getColorHex(3) + ">"
					+ name + "</mark>\"";
			break;
		case 4:
			message = "获得神阶天命\"<mark c="
					+ CharacterView.getColorHex(4) + ">"
					+ name + "</mark>\"";
		}
		messageQueue.add(message);
	}
	
	/**
	 * 读取祭天物品
	 * 
	 * @param dis 输入流
	 * @throws IOException 
	 */
	public final void readRitualItems(DataInputStream dis) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
		// Each ritual record has the same layout as a slot record minus the flag byte, because
		// ritual items are placed by array position.
		ritualCount = dis.readByte();
		byte len = dis.readByte();
		CharacterView[] items = new CharacterView[len];
		for (int i = 0; i < len; i++) {
			CharacterView item = new CharacterView();
			item.value = dis.readLong();
			item.posX = dis.readByte();
			item.text = dis.readUTF();
			item.tier = dis.readByte();
			item.kind = dis.readByte();
			item.height = dis.readInt();
			item.width = dis.readInt();
			item.posY = dis.readInt();
			items[i] = item;
		}
		GameActivity.getInstance().stage.ritualItems = items;
		refreshRitualGrid();
		updatePlatformImages();
		refreshStatLabels();
		// altarPanel must exist, and stage.equippedDestinies must be set before the bindSlotItems
		// call that follows.
		for (int i = 0; i < slotCount; i++)
			if (slots[i] != null) {
				this.altarPanel.removeChild(this.slots[i]);
				this.slots[i].attachment = null;
				this.altarPanel.addChild(this.slots[i]);
			}
		this.bindSlotItems();
	}
}
