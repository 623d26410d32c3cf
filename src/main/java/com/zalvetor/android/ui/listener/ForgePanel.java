/*
 * Runs a five-tab equipment workshop screen plus an upgrade-list dialog, keeping widgets and state
 * in public fields that separate click-handler classes read and change. openPanel(0) snapshots bag
 * slots into bagEquips and bagInlayItems, builds the tabs, then fills each scroll list so row i
 * stands for array element i, which selectedEquipIndex, synthIndex and forgeSelectedIndex also
 * index. Server replies come through the handle methods, which read fields in a fixed order and
 * then reload arrays and widgets. loadResources must run before openPanel, readForgeConfig
 * supplies limits, recipes and unlockLevel, and updateSynthAnimation must be ticked to play
 * combine results.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.ItemInfo;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one screen's widgets and state. Most fields are public so that listener classes
 * constructed with this panel can reach them. Widgets stay null until buildPanels or openPanel(1)
 * creates them, and the forge widgets stay null if the tab has only ever been built below
 * unlockLevel.
 */
public final class ForgePanel {
	/**
	 * Equipment slots chosen by loadEquipList for the last mode it ran; null when no slot matched.
	 * The refine, enhance, inlay, forge and upgrade lists are built with one row per element, so a
	 * row index equals an index here.
	 */
	public ItemSlot[] bagEquips;//背包物品装备
	/**
	 * Spirit cost last read by handleEnhancePreview.
	 */
	public int lastResultValue;
	/**
	 * Material slots from bag 0, set by loadMaterialList in bag order; null when the bag holds
	 * none. synthList rows and synthIndex index this array, and countItemsByName and
	 * filterMaterials scan it.
	 */
	public ItemSlot[] bagInlayItems;
	/**
	 * stackCount of each bagInlayItems entry, taken at the same load, so it keeps the counts from
	 * that moment.
	 */
	public int[] bagItemCounts;
	/**
	 * Toggles of the rows refineList was last built with; cachedCount is their number.
	 * refreshRefineList reuses them when initialized is false.
	 */
	ToggleWidget[] cachedRows;// 装备列表
	/**
	 * ItemSlots checked for refining, in the order they were checked and without duplicates; the
	 * first five are mirrored in refineSlots. Null after closePanel(0).
	 */
	public Vector selectedItems;// 选中的装备
	/**
	 * Mode passed to loadEquipList when the result handlers reload equipment; openPanel(0) sets it
	 * to 0.
	 */
	public int currentMode;
	int cachedCount;
	/**
	 * Cleared by resetUpgrade and handleForgeInfo.
	 */
	public boolean synthBusy;
	public boolean upgradeBusy;
	/**
	 * Delay counter for the combine animation: -1 when idle, set to 0 by handleSynthResult when a
	 * result arrives, and decremented by updateSynthAnimation before frames advance.
	 */
	public int pendingFrames;
	/**
	 * Read by readForgeConfig; loadEquipList mode 4 keeps only items whose critBonus is at least
	 * this value.
	 */
	public int minQualityLimit;
	/**
	 * Read by readForgeConfig; loadEquipList mode 4 keeps only items whose tier is at least this
	 * value.
	 */
	public byte minLevelLimit;
	public String limitText;
	/**
	 * Exclusive upper star level for offering a protection stone: handleForgeInfo enables
	 * forgeStarSlotC only when 0 < starLevel < this value.
	 */
	public int maxEnhanceLevel;
	public byte flagByte;
	/**
	 * Number of recipe records read by readForgeConfig; recipes can still hold null entries when
	 * kinds repeat or fall out of range.
	 */
	public byte recipeCount;
	/**
	 * Player level at which buildPanels creates the working forge tab; below it the tab shows only
	 * extractInfoLabel, whose text carries this number.
	 */
	public int unlockLevel;
	public Container selectedSlotPanel = null;
	public TitleFrame slotTitleLabel = null;
	public Bitmap backButtonImage = null;
	public Bitmap normalButtonImage = null;
	public Bitmap buttonImage = null;
	public Bitmap buttonHoverImage = null;
	public Bitmap panelBackgroundImage = null;
	public Bitmap tabImage = null;
	public Bitmap tabSelectedImage = null;
	public Bitmap itemSlotImage = null;
	/**
	 * Arrow bitmaps filled by loadResources; entry 1 has no path there and stays null.
	 */
	public Bitmap[] arrowImages = new Bitmap[5];
	public Bitmap friendPageNextImage = null;
	public Bitmap friendPagePrevImage = null;
	public ScrollableImage backButton = null;
	public ScrollableImage closeButton = null;
	public ScrollableImage slotArrowButton = null;
	/**
	 * buildPanels creates entries 0 to 2 and adds entries 1 and 2 to the root container.
	 */
	public FramePanel[] tabButtons = new FramePanel[4];
	public Bitmap slotBackgroundImage = null;
	public TabControl tabGroup = null;
	public TabPage refineTab = null;// 页签1，装备熔炼
	public TabPage enhanceTab = null;// 页签2，装备强化
	public TabPage inlayTab = null;// 页签3，灵石镶嵌
	public TabPage synthTab = null;// 页签4，灵石合成
	public TabPage forgeTab = null;// 页签5，装备锻造
	public String[] tabNames = {"装备熔炼", "装备强化", "灵石镶嵌", "灵石合成", "装备锻造"};
	public TextArea equipTitleLabel = null;
	public TextArea levelTitleLabel = null;
	public TextArea refineHintLabel = null;
	public TextArea spiritLabel = null;// 当前精魄说明
	public TextArea refineDescLabel = null;
	public FramePanel equipFrame = null;
	public Bitmap refineBgImage = null;// 背景大图
	public ScrollableImage refineSlotButton = null;
	/**
	 * Five display slots for the refine selection; attachment holds the selected Item, and a slot
	 * shows itemSlotImage only while it is filled.
	 */
	public ImageItem[] refineSlots = new ImageItem[5];// 放置装备位置
	public ButtonWidget refineButton = null;// 熔炼按钮
	public ScrollList refineList = null;// 右侧装备列表
	public ScrollList refineDetailList = null;
	public int refineIndex = 0;
	public ScrollableImage enhanceButton = null;
	public TextArea enhanceEquipLabel = null;
	public TextArea enhanceLevelLabel = null;
	public TextArea enhanceHintLabel = null;
	public TextArea enhanceSpiritLabel = null;// 当前精魄说明
	public TextArea enhanceDescLabel = null;
	public TextArea enhanceCostLabel = null;
	public TextArea enhanceNextLabel = null;
	public TextArea enhanceConsumeLabel = null;
	public TextArea enhanceNextLevelLabel = null;
	public TextArea[] enhanceStatLabels = new TextArea[8];
	public TextArea enhanceSlotLabel = null;
	public ButtonWidget enhanceActionButton = null;
	public ButtonWidget extractButton = null;
	public FramePanel equipHeaderFrame = null;
	public ImageItem enhanceSlot = null;// 放置装备位置-强化页签
	public ScrollableImage enhanceSlotFrame = null;
	public TextArea maxLevelLabel = null;
	public ScrollList enhanceList = null;// 右侧装备列表-强化页签
	/**
	 * Index into bagEquips of the equipment used by the enhance and extract handlers; it only
	 * means something while bagEquips is the array the enhance list was built from.
	 */
	public int selectedEquipIndex = 0;// 装备列表被选中的项的编号
	public ScrollList enhanceStatList = null;
	public TextArea inlayEquipLabel = null;
	public TextArea inlayStoneLabel = null;
	public FramePanel inlayEquipFrame = null;
	public TextArea inlayHintLabel = null;
	public TextArea inlayNoteLabel = null;
	public TextArea inlayCountLabel = null;
	public TextArea[] inlaySlotTexts = new TextArea[4];
	public ButtonWidget buyStoneButton = null;// 镶嵌页签-购买按钮
	public ImageItem inlayItemBox = null;// 镶嵌页签-中间大框
	public ImageItem[] inlaySlotItems = new ImageItem[4];
	public ScrollableImage[] inlaySlotFrames = new ScrollableImage[4];
	public ScrollableImage[] inlaySlotIcons = new ScrollableImage[4];
	public ScrollList inlayList = null;// 右侧装备列表-镶嵌页签
	public int unusedIndex = 0;
	/**
	 * Icons laid over the four inlay sockets, fetched from IconManager by index in loadResources.
	 */
	public Bitmap[] inlayIconImages = new Bitmap[4];
	public PopupMenu popupMenu = null;
	public TextArea synthStoneLabel = null;
	public TextArea synthCountTitle = null;
	public FramePanel synthFrame = null;
	public TextArea synthHintLabel = null;
	public TextArea synthNoteLabel = null;
	public TextArea synthDetailLabel = null;
	public ButtonWidget synthButton = null;// 合成按钮
	public ButtonWidget buyStoneButton2 = null;// 购买按钮
	public ImageItem synthItemBox = null;
	public ScrollableImage synthSelectFrame = null;
	public ImageItem[] synthSlotButtons = new ImageItem[3];
	public ScrollableImage synthArrow1 = null;
	public ScrollableImage synthArrow2 = null;
	public ScrollableImage synthArrow3 = null;
	public ScrollList synthList = null;// 右侧装备列表-灵石合成
	/**
	 * Index into bagInlayItems of the material chosen for combining; showConfirmDialog counts
	 * stones by that item's name.
	 */
	public int synthIndex = 0;
	public ScrollList forgeList = null;// 右侧装备列表-锻造页签
	public TextArea forgeEquipLabel = null;
	public TextArea forgeLevelLabel = null;
	public FramePanel forgeFrame = null;
	public ImageItem forgeSlotA = null;
	public ImageItem forgeSlotB = null;
	public ImageItem forgeProtectSlot = null;
	public TextArea forgeNoteLabel = null;
	public ImageItem forgeStarSlotA = null;
	public ImageItem forgeStarSlotB = null;
	public ImageItem forgeStarSlotC = null;
	public ScrollableImage forgeSlotFrame = null;
	/**
	 * Index into bagEquips of the equipment whose star level handleForgeInfo writes; resetUpgrade
	 * sets it back to 0.
	 */
	public int forgeSelectedIndex = 0;
	public int targetLevel = 0;
	public int inlayIndex = 0;
	public TextArea forgeHintLabel = null;
	public ButtonWidget forgeSelectButton = null;
	public Bitmap forgeBgImage1;
	public Bitmap forgeBgImage2;
	public Bitmap forgeSlotBgImage;
	public TextArea starCountLabelA = null;
	public TextArea starCountLabelB = null;
	public TextArea protectHintLabel = null;// 保护石提示
	public int stoneCount = 0;
	public int spareCount = 0;
	public Actor arrowAnim = null;
	public ActorWidget arrowAnimWidget = null;
	public Actor smeltAnim = null;
	public ActorWidget smeltAnimWidget = null;
	public Actor startAnim = null;
	public ActorWidget startAnimWidget = null;
	/** The same widget as startAnimWidget: shown while a confirmed forge request waits to be sent. */
	public ActorWidget loadingMask = null;
	public Actor iconGlowAnim = null;
	public ActorWidget iconGlowWidget = null;
	public TextArea extractInfoLabel = null;
	/**
	 * Result slot waiting for the combine animation to finish; updateSynthAnimation moves it into
	 * synthItemBox and then nulls it.
	 */
	public ItemSlot pendingEquip = null;
	/**
	 * Frame of animFrames currently shown; -1 before the first frame.
	 */
	public int animIndex = -1;
	public final int panelId;
	boolean busy;
	/**
	 * Next-level stat values from handleEnhancePreview, indexed by the stat index the server
	 * sends; only indexes 7 to 10 are displayed, and out-of-range indexes are dropped.
	 */
	public int[] statValues;// 记录目标属性值
	/**
	 * Tab number; buildPanels sets it to each tab as it builds that tab, so it is 4 when building
	 * finishes.
	 */
	public byte currentTab;// 当前页签编号
	/**
	 * Five selection-animation frames; frame 0 is also the starting image of the socket and
	 * combine highlight frames.
	 */
	private Bitmap[] animFrames;
	/**
	 * When false, refreshRefineList only restores row selection instead of rebuilding; the
	 * constructor and buildPanels set it to true.
	 */
	boolean initialized;
	public Container confirmPanel;
	public TitleFrame confirmDialog;
	public ButtonWidget confirmOkButton;
	public ButtonWidget confirmCancelButton;
	public ImageItem synthSourceSlot;
	public TextArea synthCountLabel;
	public TextArea synthCostLabel;
	public TextArea synthCountValue;// 数量
	public ScrollableImage confirmBgButton;
	public TextField confirmSlider;
	public TextArea synthResultLabel;
	public ScrollableImage confirmMinusButton;// 减号
	public ScrollableImage confirmPlusButton;// 加号
	/**
	 * Number of combines the confirm dialog starts with; the cost label shows three stones per
	 * combine.
	 */
	public int synthStep;
	public Container upgradePanel;
	public ScrollableImage upgradeButton;
	Bitmap upgradeBgImage;
	public ScrollList spiritList;
	public int spiritIndex;
	/**
	 * Level offset for the material list. refreshSpiritList asks filterMaterials for this value
	 * plus 2, so the default -1 yields level 1. filterMaterials rejects that level, and the list
	 * stays empty.
	 */
	public int spiritLevelFilter;
	/**
	 * Click handler of the main back button, created once in the constructor and reused by every
	 * buildPanels call.
	 */
	private Lifecycle animationListener;
	private Container upgradePanelMain;
	private ScrollList upgradeList;
	/**
	 * Forge recipes from readForgeConfig, stored at index kind - 1 and looked up by an equipment's
	 * starLevel in handleForgeInfo; indexes with no record stay null.
	 */
	public ItemInfo[] recipes;
	public Container upgradeDialog;
	public TitleFrame upgradeDialogTitle;
	public ScrollableImage upgradeCloseButton;
	public FramePanel upgradeInfoButton;
	public ScrollList upgradeScrollList;
	public long lastUpdateTime;
	
	/**
	 * Sets defaults only; no widget exists until loadResources and openPanel run. statValues gets
	 * 22 entries, synthStep starts at 1 and spiritLevelFilter at -1.
	 */
	public ForgePanel() {
		panelId = 0;
		busy = false;
		statValues = new int[22];
		currentTab = 0;
		animFrames = new Bitmap[5];
		initialized = true;
		confirmPanel = null;
		confirmDialog = null;
		confirmOkButton = null;
		confirmCancelButton = null;
		synthSourceSlot = null;
		synthCountLabel = null;
		synthCostLabel = null;
		synthCountValue = null;
		confirmBgButton = null;
		confirmSlider = null;
		synthResultLabel = null;
		confirmMinusButton = null;
		confirmPlusButton = null;
		synthStep = 1;
		upgradePanel = null;
		upgradeButton = null;
		upgradeBgImage = null;
		spiritList = null;
		spiritIndex = 0;
		spiritLevelFilter = -1;
		animationListener = new ResetTabAction(this);
		upgradePanelMain = null;
		upgradeList = null;
		recipes = null;
		upgradeDialog = null;
		upgradeDialogTitle = null;
		upgradeCloseButton = null;
		upgradeInfoButton = null;
		upgradeScrollList = null;
		lastUpdateTime = 0L;
	}

	// 勾选或取消熔炼装备后，刷新已选列表、放置位置和详情列表
	static void updateRefineSelection(ForgePanel panel, ItemSlot cell) {
		// Only items of kind 1 take part; any other cell leaves the selection untouched.
		if (cell != null && cell.item != null && cell.item.kind == 1) {
			Vector selected = panel.selectedItems;
			String log = "cell.m_item.m_name" + cell.item.description + ";cell.m_selected=" + cell.selected;
			Util.reset();
			// A checked cell is appended only if absent, so a repeated event never creates a
			// duplicate.
			if (cell.selected) {
				if (!selected.contains(cell)) {
					selected.add(cell);
				}
			} else if (selected.contains(cell)) {
				selected.remove(cell);
				for (int i = 0; i < 5; i++) {
					panel.refineSlots[i].attachment = null;
					panel.refineSlots[i].setBitmap((Bitmap) null);
				}
				for (int i = 0; i < selected.size() && i < panel.refineSlots.length; i++) {
					if (panel.refineSlots[i] != null) {
						panel.refineSlots[i].setBitmap(panel.itemSlotImage);
						panel.refineSlots[i].attachment = ((ItemSlot) selected.elementAt(i)).item;
					}
				}
			}
			int size = selected.size();
			String sizeLog = "addCache size=" + size;
			Util.reset();
			Iterator iterator = selected.iterator();
			while (iterator.hasNext()) {
				String nameLog = "addCache c name=" + ((ItemSlot) iterator.next()).item.description;
				Util.reset();
			}
			// The detail list is rebuilt from scratch with one 30-pixel-high row per selected
			// item, including items beyond the five visible slots.
			if (panel.refineDetailList != null) {
				panel.refineDetailList.clear();
				if (selected != null) {
					Panel[] rows = new Panel[size];
					TextArea[] labels = new TextArea[size];
					for (int i = 0; i < size; i++) {
						rows[i] = new Panel();
						rows[i].disableAutoSize();
						rows[i].setSize(panel.refineDetailList.getWidth(), 30);
						labels[i] = new TextArea(((ItemSlot) selected.elementAt(i)).item.description);
						labels[i].attachTo(rows[i], 20, 20, 10, 0);
						rows[i].addChild(labels[i]);
						panel.refineDetailList.addItem(rows[i]);
					}
					// After an add, only the slot at position size - 1 is filled, which holds the
					// newly appended item: with three selected, slot 2 gets the third. A sixth or
					// later item gets no slot.
					if (size == 1 && panel.refineSlots[0] != null) {
						panel.refineSlots[0].setBitmap(panel.itemSlotImage);
						panel.refineSlots[0].attachment = ((ItemSlot) selected.elementAt(0)).item;
					}
					if (size == 2 && panel.refineSlots[1] != null) {
						panel.refineSlots[1].setBitmap(panel.itemSlotImage);
						panel.refineSlots[1].attachment = ((ItemSlot) selected.elementAt(1)).item;
					}
					if (size == 3 && panel.refineSlots[2] != null) {
						panel.refineSlots[2].setBitmap(panel.itemSlotImage);
						panel.refineSlots[2].attachment = ((ItemSlot) selected.elementAt(2)).item;
					}
					if (size == 4 && panel.refineSlots[3] != null) {
						panel.refineSlots[3].setBitmap(panel.itemSlotImage);
						panel.refineSlots[3].attachment = ((ItemSlot) selected.elementAt(3)).item;
					}
					if (size == 5 && panel.refineSlots[4] != null) {
						panel.refineSlots[4].setBitmap(panel.itemSlotImage);
						panel.refineSlots[4].attachment = ((ItemSlot) selected.elementAt(4)).item;
					}
				}
			}
		}
	}

	/**
	 * Sums stackCount over every bag-0 slot whose item has this name. It reads the stage directly
	 * rather than the cached arrays, so it reflects the bag at call time, and empty slots fail the
	 * instanceof test and are skipped. handleForgeInfo uses it for the owned count.
	 */
	public static int countBagItems(String name) {
		int total = 0;
		ItemSlot[] slots = GameActivity.getInstance().stage.getItems(0);
		if (slots != null) {
			for (ItemSlot slot : slots) {
				if (slot.item instanceof Item) {
					Item item = slot.item;
					if (item.name.equals(name)) {
						total += item.stackCount;
					}
				}
			}
		}
		return total;
	}
	
	private void buildPanels() {
		// Removing the previous root first keeps a second open from stacking two copies on the
		// ControlManager.
		initialized = true;
		if (selectedSlotPanel != null) {
			ControlManager.getSharedInstance().removeControl(selectedSlotPanel);
		}

		selectedSlotPanel = new Container((byte)0, (byte)0);
		selectedSlotPanel.setHideOnOutsideTouch(false);
		slotTitleLabel = new TitleFrame((String)null, selectedSlotPanel);
		slotTitleLabel.setImage(panelBackgroundImage, false);
		backButton = new ScrollableImage(backButtonImage);
		backButton.setClickListener(animationListener);
		backButton.attachTo(slotTitleLabel, 10, 10);
		backButton.setPadding(20, 20);
		// Frame sizes are derived from the root container's size, and the tab lists below take
		// their width from tabButtons[2], so tabButtons[2] must exist before any tab is built.
		tabButtons[0] = new FramePanel(selectedSlotPanel.getWidth() - 40, selectedSlotPanel.getHeight() - 60);
		tabButtons[0].attachTo(selectedSlotPanel, 33, 33, 0, -10);
		tabButtons[1] = new FramePanel(selectedSlotPanel.getWidth() / 7 * 4 + 20, selectedSlotPanel.getHeight() - 115, (byte)0);
		tabButtons[1].attachTo(slotTitleLabel, 20, 36, 20, tabImage.getHeight());
		tabButtons[2] = new FramePanel(selectedSlotPanel.getWidth() / 7 * 3 - 50, selectedSlotPanel.getHeight() - 115, (byte)0);
		tabButtons[2].attachTo(slotTitleLabel, 24, 40, -20, tabImage.getHeight());
		tabGroup = new TabControl(tabImage, tabSelectedImage, selectedSlotPanel.getWidth() - 20, selectedSlotPanel.getHeight() - 20);
		tabGroup.attachTo(slotTitleLabel, 17, 33);
		tabGroup.setClickListener(new TabChangeListener(this));

		// Builds the five tabs in order. The switch creates each tab's widgets when its index
		// comes up, and currentTab follows along.
		for(int tab = 0; tab < 5; ++tab) {
			switch(tab) {
			case 0:
				currentTab = 0;
				refineTab = new TabPage();
				refineTab.setText2(tabNames[0]);
				tabGroup.addTab(refineTab);
				refineSlotButton = new ScrollableImage(refineBgImage);
				refineSlotButton.attachTo(refineTab, 20, 20, 0, 0);
				refineHintLabel = new TextArea("<mark c=00ffff>从右侧勾选装备进行熔炼</mark>");
				refineHintLabel.attachTo(refineTab, 20, 20, 40, 20);
				spiritLabel = new TextArea("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
				spiritLabel.attachTo(refineTab, 36, 36, 50, -10);
				refineDescLabel = new TextArea("<mark c=FFBB11>熔炼可以将装备转化为精魄</mark>");
				refineDescLabel.attachTo(refineTab, 33, 33, 50, -10);
				refineButton = new ButtonWidget("熔炼精魄", buttonImage);
				refineButton.setPressedImage(buttonHoverImage);
				refineButton.attachTo(refineTab, 36, 36, 20, -60);
				refineButton.setClickListener(new ReleaseBindingHandler(this));
				// The x offset (w / 7 * 4 + 60) / 2 - 60 uses integer division; for a root width
				// of 700 it is (400 + 60) / 2 - 60 = 170. Slots 1 and 2 are anchored to slot 0 and
				// slots 3 and 4 to slots 1 and 2, each with its own click handler.
				refineSlots[0] = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				refineSlots[0].attachTo(refineTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70);
				refineSlots[0].setClickListener(new ShowDetailHandler(this));
				refineSlots[1] = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				refineSlots[1].attachTo(refineSlots[0], 10, 6, -10, 0);
				refineSlots[1].setClickListener(new SlotUpHandler(this));
				refineSlots[2] = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				refineSlots[2].attachTo(refineSlots[0], 6, 10, 10, 0);
				refineSlots[2].setClickListener(new SlotDownHandler(this));
				refineSlots[3] = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				refineSlots[3].attachTo(refineSlots[1], 10, 6, -10, 0);
				refineSlots[3].setClickListener(new SlotLeftHandler(this));
				refineSlots[4] = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				refineSlots[4].attachTo(refineSlots[2], 6, 10, 10, 0);
				refineSlots[4].setClickListener(new SlotRightHandler(this));
				slotArrowButton = new ScrollableImage(arrowImages[0]);
				slotArrowButton.attachTo(refineSlots[0], 6, 6, 80, 35);
				equipTitleLabel = new TextArea("<mark c=FFBB11>装备</mark>");
				levelTitleLabel = new TextArea("<mark c=FFBB11>等级</mark>");
				equipFrame = new FramePanel(tabButtons[2].getWidth(), equipTitleLabel.getHeight() + 10, (byte)0);
				equipFrame.setVisible(false);
				equipFrame.attachTo(refineTab, 24, 24, 0, 60);
				refineTab.addChild(equipFrame);
				equipTitleLabel.attachTo(equipFrame, 6, 6, 40, 0);
				levelTitleLabel.attachTo(equipFrame, 10, 10, -40, 0);
				refineTab.addChild(equipTitleLabel);
				refineTab.addChild(levelTitleLabel);
				// Every tab list uses the same size: the width of tabButtons[2] less 20 and the
				// root height less 190.
				refineList = new ScrollList(tabButtons[2].getWidth() - 20, selectedSlotPanel.getHeight() - 190);
				refineList.attachTo(refineTab, 24, 24, -15, 65);
				refineList.setSpacing(10);
				// Shows the names of all selected items, filled by updateRefineSelection; its rows
				// show no selection highlight.
				refineDetailList = new ScrollList(140, 140);
				refineDetailList.attachTo(refineSlots[1], 17, 33, 30, 6);
				refineDetailList.setShowSelection(false);
				refineTab.addChild(refineSlotButton);
				refineTab.addChild(refineHintLabel);
				refineTab.addChild(spiritLabel);
				refineTab.addChild(refineDescLabel);
				refineTab.addChild(refineButton);
				refineTab.addChild(equipFrame);
				refineTab.addChild(equipTitleLabel);
				refineTab.addChild(levelTitleLabel);

				for(int i = 0; i < refineSlots.length; ++i) {
					refineTab.addChild(refineSlots[i]);
				}

				refineTab.addChild(refineList);
				refineTab.addChild(refineDetailList);
				break;
			case 1:
				currentTab = 1;
				enhanceTab = new TabPage();
				enhanceTab.setText2(tabNames[1]);
				tabGroup.addTab(enhanceTab);
				enhanceHintLabel = new TextArea("<mark c=00ffff>从右侧选择装备进行强化</mark>");
				enhanceHintLabel.attachTo(enhanceTab, 20, 20, 40, 20);
				enhanceActionButton = new ButtonWidget("强化装备", buttonImage);
				enhanceActionButton.setPressedImage(buttonHoverImage);
				enhanceActionButton.attachTo(enhanceTab, 36, 36, 20, -60);
				enhanceActionButton.setClickListener(new EnhanceButtonHandler(this));
				extractButton = new ButtonWidget("精魄抽取", buttonImage);
				extractButton.setPressedImage(buttonHoverImage);
				extractButton.attachTo(enhanceActionButton, 20, 24, 23, 0);
				extractButton.setClickListener(new ExtractHandler(this));
				// Both spirit labels read stage.spiritPoints at build time; refreshSpiritLabels
				// rewrites them after the server changes the value.
				enhanceSpiritLabel = new TextArea("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
				enhanceSpiritLabel.attachTo(enhanceTab, 36, 36, 50, -10);
				enhanceDescLabel = new TextArea("<mark c=FFBB11>使用熔炼的精魄可以强化装备属性</mark>");
				enhanceDescLabel.attachTo(enhanceTab, 33, 33, 50, -10);
				enhanceConsumeLabel = new TextArea((String)null);
				enhanceConsumeLabel.attachTo(extractButton, 20, 24, 30, 40);
				// Empty placeholder for the equipment being enhanced; handleEnhanceResult fills it
				// when the item reaches its maximum level.
				enhanceSlot = new ImageItem((selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70, itemSlotImage.getHeight(), itemSlotImage.getHeight());
				enhanceSlot.attachTo(enhanceTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 70);
				enhanceSlot.setClickListener(new EnhanceSlotHandler(this));
				enhanceSlotLabel = new TextArea((String)null);
				enhanceSlotLabel.attachTo(enhanceSlot, 20, 24, 10, 55);
				enhanceSlotFrame = new ScrollableImage(arrowImages[0]);
				enhanceSlotFrame.setVisible(false);
				enhanceSlotFrame.attachTo(enhanceTab, 6, 6, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 20);
				// Hidden until handleEnhanceResult finds setId at or above reqLevel.
				maxLevelLabel = new TextArea("装备已强化至顶级");
				maxLevelLabel.setVisible(false);
				maxLevelLabel.attachTo(enhanceSlot, 3, 3, 0, 100);
				enhanceNextLevelLabel = new TextArea((String)null);
				enhanceNextLevelLabel.attachTo(enhanceSlotFrame, 17, 33, -120, 10);
				enhanceCostLabel = new TextArea((String)null);
				enhanceCostLabel.attachTo(enhanceSlotFrame, 24, 20, -180, 0);
				// Only stat label entries 0 and 4 are created. updateEnhancePreview writes the
				// current stats to entry 0 and the next-level stats to entry 4, and
				// clearEnhanceSlots blanks the same two.
				enhanceStatLabels[0] = new TextArea((String)null);
				enhanceStatLabels[0].attachTo(enhanceCostLabel, 20, 20, 0, 30);
				enhanceStatList = new ScrollList(135, 120);
				enhanceStatList.attachTo(enhanceCostLabel, 20, 20, 0, 30);
				enhanceNextLabel = new TextArea((String)null);
				enhanceNextLabel.attachTo(enhanceSlotFrame, 20, 24, 20, 0);
				enhanceStatLabels[4] = new TextArea((String)null);
				enhanceStatLabels[4].attachTo(enhanceNextLabel, 20, 20, 0, 30);
				enhanceEquipLabel = new TextArea("<mark c=FFBB11>装备</mark>");
				enhanceLevelLabel = new TextArea("<mark c=FFBB11>等级</mark>");
				equipHeaderFrame = new FramePanel(tabButtons[2].getWidth(), enhanceEquipLabel.getHeight() + 10, (byte)0);
				equipHeaderFrame.setVisible(false);
				equipHeaderFrame.attachTo(enhanceTab, 24, 24, 0, 60);
				enhanceTab.addChild(equipHeaderFrame);
				enhanceEquipLabel.attachTo(equipHeaderFrame, 6, 6, 40, 0);
				enhanceLevelLabel.attachTo(equipHeaderFrame, 10, 10, -40, 0);
				enhanceTab.addChild(enhanceEquipLabel);
				enhanceTab.addChild(enhanceLevelLabel);
				enhanceList = new ScrollList(tabButtons[2].getWidth() - 20, selectedSlotPanel.getHeight() - 190);
				enhanceList.attachTo(enhanceTab, 24, 24, -15, 65);
				enhanceList.setSpacing(5);
				enhanceTab.addChild(enhanceHintLabel);
				enhanceTab.addChild(enhanceSpiritLabel);
				enhanceTab.addChild(enhanceDescLabel);
				enhanceTab.addChild(enhanceCostLabel);
				enhanceTab.addChild(enhanceNextLabel);
				enhanceTab.addChild(enhanceConsumeLabel);
				enhanceTab.addChild(enhanceStatLabels[0]);
				enhanceTab.addChild(enhanceStatLabels[4]);
				enhanceTab.addChild(enhanceSlotLabel);
				enhanceTab.addChild(enhanceActionButton);
				enhanceTab.addChild(extractButton);
				enhanceTab.addChild(enhanceSlot);
				enhanceTab.addChild(enhanceSlotFrame);
				enhanceTab.addChild(maxLevelLabel);
				enhanceTab.addChild(enhanceNextLevelLabel);
				enhanceTab.addChild(equipHeaderFrame);
				enhanceTab.addChild(enhanceEquipLabel);
				enhanceTab.addChild(enhanceLevelLabel);
				enhanceTab.addChild(enhanceList);
				break;
			case 2:
				currentTab = 2;
				inlayTab = new TabPage();
				inlayTab.setText2(tabNames[2]);
				tabGroup.addTab(inlayTab);
				inlayEquipLabel = new TextArea("<mark c=FFBB11>装备</mark>");
				inlayStoneLabel = new TextArea("<mark c=FFBB11>灵石</mark>");
				inlayEquipFrame = new FramePanel(tabButtons[2].getWidth(), inlayEquipLabel.getHeight() + 10, (byte)0);
				inlayEquipFrame.setVisible(false);
				inlayEquipFrame.attachTo(inlayTab, 24, 24, 0, 60);
				inlayTab.addChild(inlayEquipFrame);
				inlayEquipLabel.attachTo(inlayEquipFrame, 6, 6, 40, 0);
				inlayStoneLabel.attachTo(inlayEquipFrame, 10, 10, -40, 0);
				inlayTab.addChild(inlayEquipLabel);
				inlayTab.addChild(inlayStoneLabel);
				inlayHintLabel = new TextArea("<mark c=00ffff>从右侧选择装备进行镶嵌</mark>");
				inlayHintLabel.attachTo(inlayTab, 20, 20, 40, 20);
				inlayNoteLabel = new TextArea("<mark c=FFBB11>灵石槽可以镶嵌同颜色的灵石</mark>");
				inlayNoteLabel.attachTo(inlayTab, 33, 33, 0, -10);
				inlayList = new ScrollList(tabButtons[2].getWidth() - 20, selectedSlotPanel.getHeight() - 190);
				inlayList.attachTo(inlayTab, 24, 24, -15, 65);
				inlayList.setSpacing(5);
				buyStoneButton = new ButtonWidget("购买灵石", buttonImage);
				buyStoneButton.setPressedImage(buttonHoverImage);
				buyStoneButton.attachTo(inlayTab, 40, 40, -(tabButtons[2].getWidth() + 40), -60);
				buyStoneButton.setClickListener(new BuyStoneHandler(this));
				inlayItemBox = new ImageItem(itemSlotImage);
				inlayItemBox.attachTo(inlayTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 90, (selectedSlotPanel.getHeight() - 80) / 2 - 60);
				inlayItemBox.setClickListener(new InlayBoxHandler(this));
				inlayCountLabel = new TextArea((String)null);
				inlayCountLabel.attachTo(inlayItemBox, 6, 10, 10, 35);

				// Each socket gets a hidden, untouchable highlight frame and a handler that knows
				// its socket index, 0 to 3.
				for(int i = 0; i < 4; ++i) {
					inlaySlotItems[i] = new ImageItem(itemSlotImage);
					inlaySlotFrames[i] = new ScrollableImage(animFrames[0]);
					inlaySlotFrames[i].setVisible(false);
					inlaySlotFrames[i].setTouchable(false);
					inlaySlotItems[i].setClickListener(new InlaySlotIndexHandler(this, i));
				}

				for(int i = 0; i < 4; ++i) {
					inlaySlotTexts[i] = new TextArea((String)null);
					// modeByte 2 selects a larger font, matching the wider column offsets used for
					// that mode in the list builders.
					switch(GameActivity.modeByte) {
					case 2:
						inlaySlotTexts[i].setFont(FontCache.forSize(25));
						break;
					default:
						inlaySlotTexts[i].setFont(FontCache.forSize(15));
						break;
					}
				}

				for(int i = 0; i < 4; ++i) {
					inlaySlotTexts[i].attachTo(inlaySlotItems[i], 6, 10, 5, -20);
				}

				// The four sockets are anchored to inlayItemBox; refreshInlaySlots fills them by
				// index in the same order as the equipment's gem arrays.
				inlaySlotItems[0].attachTo(inlayItemBox, 40, 20, -70, 10);
				inlaySlotItems[1].attachTo(inlayItemBox, 36, 24, 70, 10);
				inlaySlotItems[2].attachTo(inlayItemBox, 24, 36, -70, -10);
				inlaySlotItems[3].attachTo(inlayItemBox, 20, 40, 70, -10);

				for(int i = 0; i < 4; ++i) {
					inlaySlotFrames[i].attachTo(inlaySlotItems[i], 3, 3);
				}

				for(int i = 0; i < inlaySlotIcons.length; ++i) {
					if(inlaySlotIcons == null) {
						String log = "m_tgBitmap23[" + i + "]=NULL";
						Util.reset();
					}

					// Icon i comes from inlayIconImages[i] and is made untouchable, leaving
					// touches to the socket beneath it.
					inlaySlotIcons[i] = new ScrollableImage(inlayIconImages[i]);
					inlaySlotIcons[i].setTouchable(false);
				}

				inlaySlotIcons[0].attachTo(inlaySlotItems[0], 3, 3);
				inlaySlotIcons[1].attachTo(inlaySlotItems[1], 3, 3);
				inlaySlotIcons[2].attachTo(inlaySlotItems[2], 3, 3);
				inlaySlotIcons[3].attachTo(inlaySlotItems[3], 3, 3);
				inlayTab.addChild(inlayHintLabel);
				inlayTab.addChild(inlayNoteLabel);
				inlayTab.addChild(inlayCountLabel);
				inlayTab.addChild(buyStoneButton);
				inlayTab.addChild(inlayList);
				inlayTab.addChild(inlayItemBox);

				for(int i = 0; i < 4; ++i) {
					inlayTab.addChild(inlaySlotItems[i]);
					inlayTab.addChild(inlaySlotIcons[i]);
					inlayTab.addChild(inlaySlotTexts[i]);
					inlayTab.addChild(inlaySlotFrames[i]);
				}

				inlayTab.addChild(inlayEquipFrame);
				inlayTab.addChild(inlayEquipLabel);
				inlayTab.addChild(inlayStoneLabel);
				break;
			case 3:
				currentTab = 3;
				synthTab = new TabPage();
				synthTab.setText2(tabNames[3]);
				tabGroup.addTab(synthTab);
				synthStoneLabel = new TextArea("<mark c=FFBB11>灵石</mark>");
				synthCountTitle = new TextArea("<mark c=FFBB11>数量</mark>");
				synthFrame = new FramePanel(tabButtons[2].getWidth(), synthStoneLabel.getHeight() + 10, (byte)0);
				synthFrame.setVisible(false);
				synthFrame.attachTo(synthTab, 24, 24, 0, 60);
				synthTab.addChild(synthFrame);
				synthStoneLabel.attachTo(synthFrame, 6, 6, 40, 0);
				synthCountTitle.attachTo(synthFrame, 10, 10, -40, 0);
				synthTab.addChild(synthStoneLabel);
				synthTab.addChild(synthCountTitle);
				synthHintLabel = new TextArea("<mark c=00ffff>从右侧选择灵石进行合成</mark>");
				synthHintLabel.attachTo(synthTab, 20, 20, 40, 20);
				synthList = new ScrollList(tabButtons[2].getWidth() - 20, selectedSlotPanel.getHeight() - 190);
				synthList.attachTo(synthTab, 24, 24, -15, 65);
				synthList.setSpacing(5);
				synthButton = new ButtonWidget("合成灵石", buttonImage);
				synthButton.setPressedImage(buttonHoverImage);
				synthButton.attachTo(synthTab, 36, 36, 20, -60);
				synthButton.setClickListener(new SynthButtonHandler(this));
				buyStoneButton2 = new ButtonWidget("购买灵石", buttonImage);
				buyStoneButton2.setPressedImage(buttonHoverImage);
				// The second buy button starts hidden and untouchable, and resetSynthesis returns
				// it to that state.
				buyStoneButton2.setVisible(false);
				buyStoneButton2.setTouchable(false);
				buyStoneButton2.attachTo(synthTab, 40, 40, -(tabButtons[2].getWidth() + 40), -60);
				synthItemBox = new ImageItem(itemSlotImage);
				synthItemBox.attachTo(synthTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 100, (selectedSlotPanel.getHeight() - 80) / 2 - 10);
				// Starts with animFrames[0]; updateSynthAnimation later swaps in each frame and
				// shows it over synthItemBox.
				synthSelectFrame = new ScrollableImage(animFrames[0]);
				synthSelectFrame.setVisible(false);
				synthSelectFrame.setTouchable(false);
				synthSelectFrame.attachTo(synthItemBox, 3, 3);
				synthArrow1 = new ScrollableImage(arrowImages[2]);
				synthArrow1.attachTo(synthItemBox, 10, 6, 0, 35);
				synthArrow2 = new ScrollableImage(arrowImages[3]);
				synthArrow2.attachTo(synthItemBox, 33, 17, 0, 35);
				synthArrow3 = new ScrollableImage(arrowImages[4]);
				synthArrow3.attachTo(synthItemBox, 6, 10, 0, 35);
				// Three result slots, each with its own handler, anchored to the three arrows.
				synthSlotButtons[0] = new ImageItem(itemSlotImage);
				synthSlotButtons[0].setClickListener(new SynthSlotZeroHandler(this));
				synthSlotButtons[1] = new ImageItem(itemSlotImage);
				synthSlotButtons[1].setClickListener(new SynthSlotOneHandler(this));
				synthSlotButtons[2] = new ImageItem(itemSlotImage);
				synthSlotButtons[2].setClickListener(new SynthSlotTwoHandler(this));
				synthSlotButtons[0].attachTo(synthArrow2, 33, 17);
				synthSlotButtons[1].attachTo(synthArrow1, 10, 6, 0, 35);
				synthSlotButtons[2].attachTo(synthArrow3, 6, 10, 0, 35);
				synthNoteLabel = new TextArea("<mark c=FFBB11>可以将低等级的灵石合成高等级</mark>");
				synthNoteLabel.attachTo(synthTab, 33, 33, 0, -10);
				synthDetailLabel = new TextArea((String)null);
				synthDetailLabel.attachTo(synthSlotButtons[0], 10, 10, 0, 10);
				synthTab.addChild(synthButton);
				synthTab.addChild(buyStoneButton2);
				synthTab.addChild(synthHintLabel);
				synthTab.addChild(synthNoteLabel);
				synthTab.addChild(synthDetailLabel);
				synthTab.addChild(synthArrow1);
				synthTab.addChild(synthArrow2);
				synthTab.addChild(synthArrow3);
				synthTab.addChild(synthList);
				synthTab.addChild(synthItemBox);
				synthTab.addChild(synthSelectFrame);
				synthTab.addChild(synthSlotButtons[0]);
				synthTab.addChild(synthSlotButtons[1]);
				synthTab.addChild(synthSlotButtons[2]);
				synthTab.addChild(synthFrame);
				synthTab.addChild(synthStoneLabel);
				synthTab.addChild(synthCountTitle);
				break;
			case 4:
				currentTab = 4;
				// Below unlockLevel the forge widgets are not created and the tab shows only a
				// notice. The break inside the if keeps the notice from being added on top of a
				// full tab.
				if(GameActivity.getInstance().stage.level >= unlockLevel) {
					forgeTab = new TabPage();
					forgeTab.setText2(tabNames[4]);
					tabGroup.addTab(forgeTab);
					forgeEquipLabel = new TextArea("<mark c=FFBB11>装备</mark>");
					forgeLevelLabel = new TextArea("<mark c=FFBB11>等级</mark>");
					forgeLevelLabel.setVisible(false);
					forgeFrame = new FramePanel(tabButtons[2].getWidth(), forgeEquipLabel.getHeight() + 10, (byte)0);
					forgeFrame.setVisible(false);
					forgeFrame.attachTo(forgeTab, 24, 24, 0, 60);
					forgeTab.addChild(forgeFrame);
					forgeEquipLabel.attachTo(forgeFrame, 6, 6, 40, 0);
					forgeLevelLabel.attachTo(forgeFrame, 10, 10, -40, 0);
					forgeTab.addChild(forgeEquipLabel);
					forgeTab.addChild(forgeLevelLabel);
					forgeHintLabel = new TextArea("<mark c=00ffff>从右侧选择装备进行锻造</mark>");
					forgeHintLabel.attachTo(forgeTab, 20, 20, 40, 20);
					forgeSlotB = new ImageItem(itemSlotImage);
					forgeSlotB.setVisible(false);
					forgeSlotB.attachTo(forgeTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, 60);
					forgeSlotA = new ImageItem(itemSlotImage);
					forgeSlotA.attachTo(forgeSlotB, 20, 20);
					forgeSlotA.setClickListener(new ForgeSlotHandler(this));
					forgeNoteLabel = new TextArea("<mark c=FFBB11>高于30级、绿色稀有度以上装备可进行锻造</mark>");
					forgeNoteLabel.attachTo(forgeTab, 33, 33, 0, -10);
					forgeSlotFrame = new ScrollableImage(arrowImages[0]);
					forgeSlotFrame.setVisible(false);
					forgeSlotFrame.attachTo(forgeTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, forgeSlotB.getHeight() / 4 + 60);
					// The animation widgets start hidden and untouchable; handleForgeInfo and
					// resetUpgrade toggle their visibility.
					arrowAnimWidget = new ActorWidget(arrowAnim);
					arrowAnimWidget.attachTo(forgeSlotFrame, 3, 3);
					arrowAnimWidget.setSize(arrowAnimWidget.getHeight(), 0);
					arrowAnimWidget.setVisible(false);
					arrowAnimWidget.setTouchable(false);
					forgeStarSlotA = new ImageItem(itemSlotImage);
					forgeStarSlotA.attachTo(forgeSlotB, 17, 33, 0, forgeSlotB.getHeight());
					starCountLabelA = new TextArea("--/--");
					starCountLabelA.attachTo(forgeStarSlotA, 17, 33);
					forgeStarSlotB = new ImageItem(itemSlotImage);
					forgeStarSlotB.attachTo(forgeStarSlotA, 10, 6, -forgeStarSlotB.getWidth(), 0);
					starCountLabelB = new TextArea("--/--");
					starCountLabelB.attachTo(forgeStarSlotB, 17, 33);
					// The protection slot starts with its background image and ignores touches;
					// handleForgeInfo swaps in itemSlotImage and enables it.
					forgeStarSlotC = new ImageItem(forgeSlotBgImage);
					forgeStarSlotC.attachTo(forgeStarSlotA, 6, 10, forgeStarSlotC.getWidth(), 0);
					forgeStarSlotC.setTouchable(false);
					forgeStarSlotC.setClickListener(new UseProtectionHandler(this));
					iconGlowWidget = new ActorWidget(iconGlowAnim);
					iconGlowWidget.attachTo(forgeStarSlotC, 3, 3);
					iconGlowWidget.setSize(iconGlowWidget.getHeight(), 0);
					iconGlowWidget.setVisible(false);
					iconGlowWidget.setTouchable(false);
					protectHintLabel = new TextArea("点击这里可以使用保护石", forgeStarSlotC.getWidth() * 2);
					protectHintLabel.attachTo(forgeStarSlotC, 17, 33, 0, forgeStarSlotC.getWidth() / 2);
					protectHintLabel.setVisible(false);
					forgeProtectSlot = new ImageItem(itemSlotImage);
					forgeProtectSlot.attachTo(forgeSlotFrame, 6, 10, 5, 0);
					forgeProtectSlot.setVisible(false);
					forgeProtectSlot.setClickListener(new ForgeStarUpgradeAction(this));
					forgeSelectButton = new ButtonWidget(null, forgeBgImage1);
					forgeSelectButton.setPressedImage(forgeBgImage2);
					forgeSelectButton.attachTo(forgeSlotB, 17, 33);
					forgeSelectButton.setClickListener(new ForgeStoneHandler(this));
					smeltAnimWidget = new ActorWidget(smeltAnim);
					smeltAnimWidget.attachTo(forgeSelectButton, 3, 3);
					smeltAnimWidget.setSize(smeltAnimWidget.getWidth(), 0);
					smeltAnimWidget.setVisible(false);
					smeltAnimWidget.setTouchable(false);
					loadingMask = startAnimWidget = new ActorWidget(startAnim);
					startAnimWidget.attachTo(forgeSelectButton, 3, 3);
					startAnimWidget.setSize(startAnimWidget.getWidth(), 0);
					startAnimWidget.setVisible(false);
					startAnimWidget.setTouchable(false);
					forgeList = new ScrollList(tabButtons[2].getWidth() - 20, selectedSlotPanel.getHeight() - 190);
					forgeList.attachTo(forgeTab, 24, 24, -15, 65);
					forgeList.setSpacing(5);
					forgeTab.addChild(forgeSlotB);
					forgeTab.addChild(forgeHintLabel);
					forgeTab.addChild(forgeSlotFrame);
					forgeTab.addChild(arrowAnimWidget);
					forgeTab.addChild(forgeSlotA);
					forgeTab.addChild(forgeProtectSlot);
					forgeTab.addChild(forgeStarSlotA);
					forgeTab.addChild(forgeStarSlotB);
					forgeTab.addChild(protectHintLabel);
					forgeTab.addChild(starCountLabelA);
					forgeTab.addChild(starCountLabelB);
					forgeTab.addChild(forgeSelectButton);
					forgeTab.addChild(smeltAnimWidget);
					forgeTab.addChild(forgeStarSlotC);
					forgeTab.addChild(iconGlowWidget);
					forgeTab.addChild(startAnimWidget);
					forgeTab.addChild(forgeList);
					forgeTab.addChild(forgeFrame);
					forgeTab.addChild(forgeEquipLabel);
					forgeTab.addChild(forgeLevelLabel);
					forgeTab.addChild(forgeNoteLabel);
					break;
				}
				// Locked path: the tab holds only extractInfoLabel, which states unlockLevel.
				forgeTab = new TabPage();
				forgeTab.setText2(tabNames[4]);
				tabGroup.addTab(forgeTab);
				extractInfoLabel = new TextArea(unlockLevel + "级开启装备锻造");
				extractInfoLabel.attachTo(forgeTab, 20, 20, (selectedSlotPanel.getWidth() / 7 * 4 + 60) / 2 - 60, selectedSlotPanel.getHeight() / 3);
				forgeTab.addChild(extractInfoLabel);
				break;
			default:
				break;
			}
		}

		// The root gets its children only after every tab is built, and registering with
		// ControlManager comes last.
		selectedSlotPanel.addChild(slotTitleLabel);
		selectedSlotPanel.addChild(backButton);
		selectedSlotPanel.addChild(tabButtons[1]);
		selectedSlotPanel.addChild(tabButtons[2]);
		selectedSlotPanel.addChild(tabGroup);
		ControlManager.getSharedInstance().addControl(selectedSlotPanel);
	}
	
	/**
	 * Needs inlayItemBox to hold an ItemSlot with an EquipItem; otherwise nothing changes. The
	 * sockets are written only when the equipment has exactly four gems. Any other count clears
	 * the attachments but leaves the socket texts as they were.
	 */
	final void refreshInlaySlots() {
		if(inlaySlotItems != null && inlayItemBox.attachment != null && inlayItemBox.attachment instanceof ItemSlot) {
			ItemSlot slot = (ItemSlot)inlayItemBox.attachment;
			if(slot.item != null && slot.item instanceof EquipItem) {
				EquipItem equip = (EquipItem)slot.item;
				if(equip.gemCount == inlaySlotItems.length) {
					for(int i = 0; i < inlaySlotItems.length; ++i) {
						// hasGem[i] == 1 marks a filled socket. A new MaterialItem carries only
						// the badge icon for display, and the text joins the gem name and its
						// attribute description with a backtick.
						if(equip.hasGem[i] == 1) {
							Item gem = new MaterialItem();
							gem.icon = equip.gemBadges[i];
							inlaySlotItems[i].attachment = gem;
							inlaySlotTexts[i].setText(String.valueOf(equip.gemNames[i]) + '`' + equip.describeGemAttr(i));
						} else {
							inlaySlotItems[i].attachment = null;
							inlaySlotTexts[i].setText("<mark c=ABABAB>尚未镶嵌</mark>");
						}
					}

				} else {
					for(int i = 0; i < inlaySlotItems.length; ++i) {
						inlaySlotItems[i].attachment = null;
					}

				}
			}
		}
	}
	
	/**
	 * Empties the five refine slots, not the inlay sockets; the refineSlots[0] check skips the
	 * work before buildPanels has run.
	 */
	final void clearInlaySlots() {
		if(refineSlots[0] != null) {
			for(int i = 0; i < refineSlots.length; ++i) {
				refineSlots[i].attachment = null;
				refineSlots[i].setBitmap((Bitmap)null);
			}

		}
	}
	
	/**
	 * Blanks the enhance preview: the slot, the arrow frame, the max-level notice and every text
	 * label filled by updateEnhancePreview and handleEnhancePreview.
	 */
	final void clearEnhanceSlots() {
		if(enhanceSlot != null) {
			enhanceSlot.attachment = null;
			enhanceSlot.setBitmap((Bitmap)null);
			enhanceSlotFrame.setVisible(false);
			maxLevelLabel.setVisible(false);
			enhanceSlotLabel.setText((String)null);
			enhanceCostLabel.setText((String)null);
			enhanceNextLabel.setText((String)null);
			enhanceNextLevelLabel.setText((String)null);
			enhanceConsumeLabel.setText((String)null);
			enhanceStatLabels[0].setText((String)null);
			enhanceStatLabels[4].setText((String)null);
		}

	}
	
	/**
	 * Drops the chosen equipment and all four socket contents and texts; the null check skips the
	 * work before the inlay tab exists.
	 */
	final void clearInlaySelection() {
		if(inlayItemBox != null) {
			inlayItemBox.attachment = null;

			for(int i = 0; i < 4; ++i) {
				inlaySlotItems[i].attachment = null;
				inlaySlotTexts[i].setText((String)null);
			}

			inlayCountLabel.setText((String)null);
		}

	}
	
	/**
	 * Returns the combine state to idle. animIndex and pendingFrames at -1 stop
	 * updateSynthAnimation from stepping, and a null pendingEquip means no result will be moved
	 * into synthItemBox. synthSelectFrame, synthDetailLabel and buyStoneButton2 are used without a
	 * null check, so this must run only after buildPanels.
	 */
	final void resetSynthesis() {
		if(synthSlotButtons != null) {
			for(int i = 0; i < synthSlotButtons.length; ++i) {
				synthSlotButtons[i].attachment = null;
			}
		}

		if(synthItemBox != null) {
			synthItemBox.attachment = null;
		}

		pendingEquip = null;
		animIndex = -1;
		pendingFrames = -1;
		synthSelectFrame.setVisible(false);
		synthDetailLabel.setText((String)null);
		buyStoneButton2.setVisible(false);
		buyStoneButton2.setTouchable(false);
	}
	
	/**
	 * Forge widgets exist only when the tab was built unlocked, so everything here is skipped
	 * while they do not exist. The count labels and forgeSlotA are re-attached to their first anchors.
	 */
	final void resetUpgrade() {
		// Every forge widget below is reached through this single check, since they are all
		// created together.
		if(forgeSlotFrame != null) {
			if(forgeSlotA != null) {
				forgeSlotA.attachment = null;
			}

			if(forgeProtectSlot != null) {
				forgeProtectSlot.setVisible(false);
				forgeProtectSlot.attachment = null;
			}
			forgeSelectedIndex = 0;
			forgeSlotFrame.setVisible(false);
			arrowAnimWidget.setVisible(false);
			smeltAnimWidget.setVisible(false);
			protectHintLabel.setVisible(false);
			forgeStarSlotC.setBitmap(forgeSlotBgImage);
			forgeStarSlotC.setTouchable(false);
			starCountLabelA.setText("--/--");
			starCountLabelA.attachTo(forgeStarSlotA, 17, 33);
			starCountLabelB.setText("--/--");
			starCountLabelB.attachTo(forgeStarSlotB, 17, 33);
			forgeStarSlotA.attachment = null;
			forgeStarSlotB.attachment = null;
			synthBusy = false;
			forgeStarSlotC.attachment = null;
			iconGlowWidget.setVisible(false);
			startAnimWidget.setVisible(false);
			upgradeBusy = false;
			stoneCount = 0;
			forgeSlotA.attachTo(forgeSlotB, 20, 20);
		}
	}
	
	/**
	 * Builds the combine-count dialog for bagInlayItems[synthIndex]. total counts that material
	 * across all stacks, and synthStep = total / 3 is the largest whole number of combines: 10
	 * stones give 3, and the cost label shows 9. synthSourceSlot and synthResultLabel must already
	 * exist; handleGemInfo creates them just before calling this.
	 */
	private void showConfirmDialog() {
		if(bagInlayItems != null) {
			int total = this.countItemsByName(((MaterialItem) this.bagInlayItems[this.synthIndex].item).name);
			this.synthStep = total / 3;
			this.confirmPanel = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);
			this.confirmDialog = new TitleFrame("提示", this.confirmPanel);
			this.confirmOkButton = new ButtonWidget("确定", this.buttonImage);
			this.confirmCancelButton = new ButtonWidget("取消", this.buttonImage);
			this.confirmOkButton.setPressedImage(this.buttonHoverImage);
			this.confirmCancelButton.setPressedImage(this.buttonHoverImage);
			this.synthCountLabel = new TextArea("合成数量：");
			this.synthCostLabel = new TextArea("消耗灵石：<mark c=" + BagPanel.getColorHex(this.bagInlayItems[this.synthIndex].item.tier) + ">" + this.bagInlayItems[this.synthIndex].item.description + "</mark>×" + this.synthStep * 3);
			this.synthCountValue = new TextArea("" + this.synthStep);
			this.confirmBgButton = new ScrollableImage(this.backButtonImage);
			this.confirmMinusButton = new ScrollableImage(this.friendPageNextImage);
			this.confirmPlusButton = new ScrollableImage(this.friendPagePrevImage);
			this.confirmSlider = new TextField(60, this.confirmMinusButton.getHeight(), this.confirmPanel);
			this.synthCostLabel.attachTo(this.confirmPanel, 3, 3, -20, 60);
			this.synthCountLabel.attachTo(this.synthCostLabel, 33, 17, -110, -30);
			this.confirmMinusButton.attachTo(this.synthCountLabel, 20, 24, 20, 0);
			this.confirmPlusButton.attachTo(this.confirmMinusButton, 20, 20, 120, 0);
			this.synthSourceSlot.attachTo(this.confirmPanel, 20, 20, 50, 50);
			this.confirmSlider.attachTo(this.confirmMinusButton, 24, 24, 75, 0);
			this.synthCountValue.attachTo(this.confirmMinusButton, 20, 20, 50, 0);
			this.synthResultLabel.attachTo(this.synthSourceSlot, 20, 24, 20, 0);
			this.confirmBgButton.attachTo(this.confirmDialog, 10, 10);
			this.confirmBgButton.setPadding(20, 20);
			this.confirmOkButton.attachTo(this.confirmPanel, 36, 36, 20, -20);
			this.confirmCancelButton.attachTo(this.confirmPanel, 40, 40, -20, -20);
			this.confirmSlider.setText("" + this.synthStep);
			// Each count control receives the stone total along with the panel.
			this.confirmSlider.setClickListener(new GemCountInputHandler(this, total));
			this.confirmMinusButton.setClickListener(new CountDecrementHandler(this, total));
			this.confirmPlusButton.setClickListener(new CountIncrementHandler(this, total));
			this.confirmBgButton.setClickListener(new CloseDialogHandler(this));
			this.confirmOkButton.setClickListener(new SendGemUseHandler(this));
			this.confirmCancelButton.setClickListener(new CancelHandler(this));
			this.confirmPanel.addChild(this.confirmDialog);
			this.confirmPanel.addChild(this.confirmBgButton);
			this.confirmPanel.addChild(this.confirmOkButton);
			this.confirmPanel.addChild(this.confirmCancelButton);
			this.confirmPanel.addChild(this.synthSourceSlot);
			this.confirmPanel.addChild(this.synthCountLabel);
			this.confirmPanel.addChild(this.synthCostLabel);
			this.confirmPanel.addChild(this.synthResultLabel);
			this.confirmPanel.addChild(this.confirmMinusButton);
			this.confirmPanel.addChild(this.confirmPlusButton);
			this.confirmPanel.addChild(this.confirmSlider);
			ControlManager.getSharedInstance().addControl(this.confirmPanel);
		}
	}
	
	/**
	 * Unchecks every selected slot's flag before clearing the vector, so rebuilt refine rows start
	 * unchecked. refineDetailList must exist whenever a selection vector exists.
	 */
	final void clearSelection() {
		Util.reset();
		Vector selected = this.selectedItems;
		if (selected != null) {
			Iterator iterator = selected.iterator();

			while (iterator.hasNext()) {
				((ItemSlot) iterator.next()).selected = false;
			}

			selected.clear();
			this.refineDetailList.clear();
		}
	}
	
	/**
	 * Adds one row per bagEquips entry, with the name coloured by tier. The same listener is set
	 * on the list on every pass, so one handler covers all rows. Nothing is added when bagEquips
	 * is null.
	 */
	private void showUpgradeList() {
		if(bagEquips != null) {
			Panel[] rows = new Panel[bagEquips.length];
			TextArea[] labels = new TextArea[bagEquips.length];

			for(int i = 0; i < bagEquips.length; ++i) {
				rows[i] = new Panel();
				rows[i].disableAutoSize();
				rows[i].setSize(upgradeScrollList.getWidth(), 30);
				labels[i] = new TextArea("<mark c=" + BagPanel.getColorHex(bagEquips[i].item.tier) + ">" + bagEquips[i].item.description + "</mark>");
				labels[i].attachTo(rows[i], 20, 20, 30, 0);
				upgradeScrollList.setClickListener(new UpgradeGemHandler(this));
				rows[i].addChild(labels[i]);
				upgradeScrollList.addItem(rows[i]);
			}

		}
	}
	
	/**
	 * Totals stackCount over every material slot with the given name, so split stacks add up.
	 * Returns 0 when the list is null or empty or nothing matches.
	 */
	public final int countItemsByName(String name) {
		int total = 0;
		if (this.bagInlayItems != null && this.bagInlayItems.length > 0) {
			ItemSlot[] slots = this.bagInlayItems;
			for (ItemSlot slot : slots) {
				if (slot.item instanceof MaterialItem) {
					MaterialItem mat = (MaterialItem) slot.item;
					if (mat.name.equals(name)) {
						total += mat.stackCount;
					}
				}
			}
		}
		return total;
	}
	
	/**
	 * Maps a tab index to its list and source array: 0 to 2 use refineList, enhanceList and
	 * inlayList over bagEquips, 3 uses synthList over bagInlayItems, and any other value returns
	 * null.
	 */
	public final Panel findItemPosition(int v, long value) {
		ScrollList p = null;
		ItemSlot[] itemList = null;
		switch (v) {
		case 0:
			p = this.refineList;
			itemList = this.bagEquips;
			break;
		case 1:
			p = this.enhanceList;
			itemList = this.bagEquips;
			break;
		case 2:
			p = this.inlayList;
			itemList = this.bagEquips;
			break;
		case 3:
			p = this.synthList;
			itemList = this.bagInlayItems;
			break;
		default:
			p = null;
			itemList = null;
			break;
		}
		if (p == null || itemList == null)
			return null;
		// Finds the first slot whose item serverId equals value, then returns the row at the same
		// index if the list has that many rows. For example, v = 3 with a match at
		// bagInlayItems[2] and five rows gives row 2; no match, or a shorter list, gives null.
		int i = -1;
		int length = itemList.length;
		for (int j = 0; j < length; ++j) {
			Item item = itemList[j].item;
			if (item != null && item.serverId == value) {
				i = j;
				break;
			}
		}
		Panel panel = null;
		if (i != -1) {
			int index = i;
			if (index <= p.getCount() - 1) {
				panel = p.getItem(index);
			}
		}
		return panel;
	}
	
	/**
	 * Loads every bitmap and animation that buildPanels and openPanel use, so it has to run before
	 * them. A null entry in the arrow path table leaves that arrow unloaded.
	 */
	public final void loadResources() {
		this.backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.normalButtonImage = UiManager.loadImage("/img/newui/anniu_4.gnp");
		this.buttonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");
		this.buttonHoverImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		this.tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		this.tabSelectedImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		this.panelBackgroundImage = UiManager.loadImage("/img/newui/tiangongfang_1.gnp");
		this.refineBgImage = UiManager.loadImage("/img/newui/rongzhubj_1.gnp");
		this.friendPageNextImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
		this.friendPagePrevImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
		this.itemSlotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
		String[] str = new String[] {"/img/newui/tiangongfangzbrljt_1.gnp", null, "/img/newui/tiangongfanglshcjt_1.gnp", "/img/newui/tiangongfanglshcjt_2.gnp", "/img/newui/tiangongfanglshcjt_3.gnp"};
		for (int i = 0; i < this.arrowImages.length; i++) {
			if (str[i] == null)
				continue;
			this.arrowImages[i] = UiManager.loadImage(str[i]);
		}
		// Socket icons come from IconManager by index, one per socket.
		this.inlayIconImages[0] = IconManager.getInstance().getIndexedIcon(6);
		this.inlayIconImages[1] = IconManager.getInstance().getIndexedIcon(2);
		this.inlayIconImages[2] = IconManager.getInstance().getIndexedIcon(3);
		this.inlayIconImages[3] = IconManager.getInstance().getIndexedIcon(5);
		this.animFrames[0] = UiManager.loadImage("/img/newui/xuanzhongdonghua_0.gnp");
		this.animFrames[1] = UiManager.loadImage("/img/newui/xuanzhongdonghua_1.gnp");
		this.animFrames[2] = UiManager.loadImage("/img/newui/xuanzhongdonghua_2.gnp");
		this.animFrames[3] = UiManager.loadImage("/img/newui/xuanzhongdonghua_3.gnp");
		this.animFrames[4] = UiManager.loadImage("/img/newui/xuanzhongdonghua_4.gnp");
		this.slotBackgroundImage = UiManager.loadImage("/img/newui/tiangongfangxyf_1.gnp");
		this.forgeBgImage1 = UiManager.loadImage("/img/newui/duanzao_1.gnp");
		this.forgeBgImage2 = UiManager.loadImage("/img/newui/duanzao_2.gnp");
		this.forgeSlotBgImage = UiManager.loadImage("/img/newui/beibaost_1.gnp");
		this.upgradeBgImage = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
		// Each animation sprite is wrapped in its own Actor, which is later given to an
		// ActorWidget on the forge tab.
		Sprite arrowSprite = UiManager.loadAnimation("/anim/duanzao_jiantou.anim");
		this.arrowAnim = new Actor(arrowSprite);
		Sprite smeltSprite = UiManager.loadAnimation("/anim/duanzao_anniu.anim");
		this.smeltAnim = new Actor(smeltSprite);
		Sprite startSprite = UiManager.loadAnimation("/anim/duanzao_start.anim");
		this.startAnim = new Actor(startSprite);
		Sprite glowSprite = UiManager.loadAnimation("/anim/duanzao_tubiaoguangyun.anim");
		this.iconGlowAnim = new Actor(glowSprite);
	}
	
	/**
	 * Mode 0 opens the workshop and mode 1 the upgrade dialog; other values do nothing.
	 */
	public final void openPanel(byte byteNum) {
		switch(byteNum) {
		case 0:
			this.currentTab = 0;
			this.currentMode = 0;
			// Reuses the selection vector when one exists, emptying it; closePanel(0) sets it to
			// null, so a new one is made on the next open.
			if (selectedItems == null) {
				this.selectedItems = new Vector();
			} else {
				selectedItems.clear();
			}
			// The arrays load before buildPanels, and the list fills run after it because they
			// read the lists it creates. Every tab list is first filled from the mode-0 equipment
			// array; the switchTo methods reload with their own modes.
			loadEquipList(currentMode);
			loadMaterialList();
			buildPanels();
			refreshRefineList();
			refreshEnhanceList();
			refreshInlayList();
			refreshSynthList();
			refreshForgeList();
			refreshSpiritLabels();
			refreshSpiritList();
			break;
		case 1:
			// Mode 4 picks the equipment that meets the readForgeConfig limits for the upgrade
			// list.
			this.loadEquipList(4);
			this.upgradeDialog = new Container(GameActivity.screenWidth / 3, GameActivity.screenHeight / 2 + 60);
			this.upgradeDialogTitle = new TitleFrame("装备升级", this.upgradeDialog);
			this.upgradeCloseButton = new ScrollableImage(this.backButtonImage);
			this.upgradeCloseButton.attachTo(this.upgradeDialogTitle, 10, 10);
			this.upgradeCloseButton.setPadding(20, 20);
			this.upgradeCloseButton.setClickListener(new SwitchTabHandler(this));
			this.upgradeInfoButton = new FramePanel(this.upgradeDialog.getWidth() - 20, this.upgradeDialog.getHeight() - 30);
			this.upgradeInfoButton.attachTo(this.upgradeDialog, 33, 33, 0, -10);
			this.upgradeScrollList = new ScrollList(this.upgradeInfoButton.getWidth(), this.upgradeInfoButton.getHeight() - 10);
			this.upgradeScrollList.attachTo(this.upgradeInfoButton, 33, 33);
			this.upgradeScrollList.setSpacing(10);
			this.upgradeDialog.addChild(this.upgradeInfoButton);
			this.upgradeDialog.addChild(this.upgradeDialogTitle);
			this.upgradeDialog.addChild(this.upgradeCloseButton);
			this.upgradeDialog.addChild(this.upgradeScrollList);
			ControlManager.getSharedInstance().addControl(this.upgradeDialog);
			this.showUpgradeList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the enhance preview for bagEquips[selectedEquipIndex]: the current level name from
	 * setId, the current stats as a base from attrValuesA plus a bonus from attrValuesB, the
	 * next-level stats as the same base plus statValues, and the cost nextNeed. Only stat indexes
	 * 7 to 10 with a positive base appear, separated by backticks, with none after the last. For
	 * example, attrValuesA[7] = 120 and attrValuesB[7] = 15 give 120 + 15.
	 */
	public final void updateEnhancePreview(int nextNeed) {
		if (bagEquips != null) {
			// The cast to EquipItem relies on bagEquips holding only EquipItem slots, which every
			// loadEquipList mode ensures.
			if (bagEquips[selectedEquipIndex] != null && bagEquips[selectedEquipIndex].item != null) {
				StringBuilder stringBuilder = new StringBuilder();
				EquipItem equipItem = (EquipItem) (bagEquips[selectedEquipIndex]).item;
				int[] attrValuesA = equipItem.attrValuesA;
				int[] attrValuesB = equipItem.attrValuesB;
				stringBuilder.append(equipItem.levelText);
				String string = stringBuilder.toString();
				enhanceCostLabel.setText("" + EquipItem.getLevelName(equipItem.setId));
				stringBuilder.delete(0, string.length());
				if (attrValuesA[7] > 0) {
					stringBuilder.append("物攻");
					stringBuilder.append(attrValuesA[7]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(attrValuesB[7]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[8] > 0) {
					stringBuilder.append("魔攻");
					stringBuilder.append(attrValuesA[8]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(attrValuesB[8]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[9] > 0) {
					stringBuilder.append("物防");
					stringBuilder.append(attrValuesA[9]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(attrValuesB[9]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[10] > 0) {
					stringBuilder.append("法防");
					stringBuilder.append(attrValuesA[10]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(attrValuesB[10]);
					stringBuilder.append("</mark>");
				}
				string = stringBuilder.toString();
				enhanceStatLabels[0].setText(string);
				stringBuilder.delete(0, string.length());
				stringBuilder.append(EquipItem.getLevelName((short) (equipItem.setId + 1)));
				string = stringBuilder.toString();
				// The next-level name is not written here; handleEnhancePreview sets
				// enhanceNextLabel right after calling this.
				enhanceNextLabel.setText((String) null);
				stringBuilder.delete(0, string.length());
				if (attrValuesA[7] > 0) {
					stringBuilder.append("物攻");
					stringBuilder.append(attrValuesA[7]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(this.statValues[7]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[8] > 0) {
					stringBuilder.append("魔攻");
					stringBuilder.append(attrValuesA[8]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(this.statValues[8]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[9] > 0) {
					stringBuilder.append("物防");
					stringBuilder.append(attrValuesA[9]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(this.statValues[9]);
					stringBuilder.append("</mark>");
					stringBuilder.append('`');
				}
				if (attrValuesA[10] > 0) {
					stringBuilder.append("法防");
					stringBuilder.append(attrValuesA[10]);
					stringBuilder.append(" + ");
					stringBuilder.append("<mark c=00ffff>");
					stringBuilder.append(this.statValues[10]);
					stringBuilder.append("</mark>");
				}
				string = stringBuilder.toString();
				enhanceStatLabels[4].setText(string);
				stringBuilder.delete(0, string.length());
				stringBuilder.append("消耗精魄：");
				stringBuilder.append(nextNeed);
				stringBuilder.append("点");
				string = stringBuilder.toString();
				enhanceConsumeLabel.setText(string);
				stringBuilder.delete(0, string.length());
			}

		}
	}
	
	/**
	 * The request runs on a new thread, so the caller returns at once and several calls can
	 * overlap.
	 */
	public final void sendItemAction(long itemServerId, byte actionType) {
		new Thread(new SendItemActionTask(this, itemServerId, actionType)).start();
	}
	
	public final void handleRefinePreview(DataInputStream in) throws IOException {
		// Lock 1007 is released before any field is read, as in the other result handlers, so it
		// is freed even when reading then throws.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		String msg = "";
		int num = 0;
		switch(state) {
		case 0:
			break;
		// State 1 carries the spirit amount. With more than one item selected, the message names
		// refineSlots 0 and 1; otherwise it names slot 0. Those slots must therefore hold Items
		// placed by updateRefineSelection. While the screen is locked, the game is paused instead
		// of asking.
		case 1:
			num = in.readInt();
			if (GameActivity.screenLocked) {
				GameActivity.getInstance().pauseGame();
			} else if (this.selectedItems != null) {
				if (this.selectedItems.size() > 1) {
					msg = "熔炼“<mark c=" + BagPanel.getColorHex(((Item) this.refineSlots[0].attachment).tier) + ">" + ((Item) this.refineSlots[0].attachment).description + "</mark>”、“<mark c=" + BagPanel.getColorHex(((Item) this.refineSlots[1].attachment).tier) + ">" + ((Item) this.refineSlots[1].attachment).description + "</mark>”等可得到<mark c=FF0000>" + num + "</mark>点精魄，是否继续？";
					ConfirmDialog confDialog = new ConfirmDialog("提示", msg);
					confDialog.setClickListener(new ConfirmQuitHandler(this, confDialog));
					ControlManager.getSharedInstance().addControl(confDialog);
				} else {
					msg = "熔炼“<mark c=" + BagPanel.getColorHex(((Item) this.refineSlots[0].attachment).tier) + ">" + ((Item) this.refineSlots[0].attachment).description + "</mark>”可得到<mark c=FF0000>" + num + "</mark>点精魄，是否继续？";
					ConfirmDialog confirmDialog = new ConfirmDialog("提示", msg);
					confirmDialog.setClickListener(new ConfirmResetHandler(this, confirmDialog));
					ControlManager.getSharedInstance().addControl(confirmDialog);
				}
			}
			break;
		// State 2 rejects the selection; state 0 and unknown states do nothing.
		case 2:
			GameActivity.getInstance().handleMessage(1, "装备不符合要求,无法熔炼");
			break;
		default:
			break;
		}
	}

	public final void refreshRefineList() {
		if (refineList != null) {
			// When initialized is false, the rows are kept and only the checked toggles are
			// re-selected in the list.
			if (!initialized) {
				for (int i = 0; i < cachedCount; i++) {
					if (cachedRows[i].isChecked()) {
						refineList.setSelectedIndex(i);
					}
				}
				refineList.refresh();
				return;
			}
			// Full rebuild: one 40-pixel row per equipment, with a toggle preset from
			// ItemSlot.selected, the tier-coloured name and the level name. The level column is
			// offset by 270 for modeByte 2 and by 110 otherwise.
			refineList.clear();
			if (bagEquips != null) {
				Panel[] rows = new Panel[bagEquips.length];
				TextArea[] names = new TextArea[bagEquips.length];
				TextArea[] levels = new TextArea[bagEquips.length];
				cachedRows = new ToggleWidget[bagEquips.length];
				cachedCount = bagEquips.length;
				for (int i = 0; i < bagEquips.length; i++) {
					rows[i] = new Panel();
					rows[i].disableAutoSize();
					rows[i].setSize(refineList.getWidth(), 40);
					cachedRows[i] = new ToggleWidget();
					cachedRows[i].attachTo(rows[i], 20, 20, 0, 0);
					cachedRows[i].setChecked(bagEquips[i].selected);
					cachedRows[i].setClickListener(new RefineToggleListener(this));
					String nameText = "<mark c=" + BagPanel.getColorHex(bagEquips[i].item.tier) + ">" + bagEquips[i].item.description + "</mark>";
					names[i] = new TextArea(nameText);
					names[i].attachTo(cachedRows[i], 20, 20, 60, 0);
					String levelText = "<mark c=FFBB11>" + EquipItem.getLevelName(((EquipItem) bagEquips[i].item).setId) + "</mark>";
					levels[i] = new TextArea(levelText);
					switch (GameActivity.modeByte) {
					case 2:
						levels[i].attachTo(names[i], 20, 20, 270, 0);
						break;
					default:
						levels[i].attachTo(names[i], 20, 20, 110, 0);
						break;
					}
					rows[i].addChild(cachedRows[i]);
					rows[i].addChild(names[i]);
					rows[i].addChild(levels[i]);
					refineList.addItem(rows[i]);
				}
			}
		}
	}
	
	/**
	 * Mode 0 tears down the workshop: selections and flags are cleared, every tab's slots are
	 * reset, the arrays are dropped and the root is removed. Mode 1 removes only the upgrade
	 * dialog. For every mode the score display is then set to the stage's combatPower.
	 */
	public final void closePanel(byte byteChoice) {
		switch(byteChoice) {
		case 0:
			this.clearSelection();
			// Material slots are unchecked here because clearSelection handles only the slots in
			// selectedItems.
			if (this.bagInlayItems != null) {
				ItemSlot[] temp = this.bagInlayItems;
				for (int i = 0, length = temp.length; i < length; i++) {
					temp[i].selected = false;
				}
			}
			this.clearInlaySlots();
			this.clearEnhanceSlots();
			this.clearInlaySelection();
			this.resetSynthesis();
			this.resetUpgrade();
			this.selectedItems = null;
			this.bagEquips = null;
			this.bagInlayItems = null;
			this.bagItemCounts = null;
			ControlManager.getSharedInstance().removeControl(this.selectedSlotPanel);
			break;
		case 1:
			ControlManager.getSharedInstance().removeControl(this.upgradeDialog);
			break;
		default:
			break;
		}
		UiManager.getInstance().score.setValue(GameActivity.getInstance().stage.combatPower);
	}
	
	/**
	 * Only type 1 acts, and only then is the int read. Equipment is reloaded with currentMode so
	 * refined items drop out; then the slots are emptied, the list is rebuilt and the selection is
	 * cleared.
	 */
	public final void handleRefineResult(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte type = in.readByte();
		if (type != 0 && type == 1) {
			String log = "num=" + in.readInt();
			Util.reset();
			refreshSpiritLabels();
			loadEquipList(currentMode);
			clearInlaySlots();
			refreshRefineList();
			clearSelection();
			spiritLabel.setText("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
		}
	}
	
	/**
	 * Returns the material slots whose need equals level, keeping bag order. A level outside 2 to
	 * 5, a null material array or no match returns null, never an empty array. For example, level
	 * 3 with needs 2, 3, 3 returns the last two slots.
	 */
	public final ItemSlot[] filterMaterials(int level) {
		if (bagInlayItems != null && level >= 2 && level <= 5) {
			CopyOnWriteArrayList<ItemSlot> list = new CopyOnWriteArrayList<ItemSlot>();
			ItemSlot[] slots = bagInlayItems;
			for (ItemSlot slot: slots) {
				MaterialItem material = (MaterialItem) slot.item;
				if (material != null && material.need == level) {
					list.add(slot);
				}
			}
			int count = list.size();
			ItemSlot[] slotArray = null;
			if (count > 0) {
				slotArray = new ItemSlot[count];
				for (int i = 0; i < count; i++) {
					ItemSlot slot = list.get(i);
					slotArray[i] = slot;
				}
				return slotArray;
			}
			return slotArray;
		}
		return null;
	}
	
	/**
	 * Appends one row per equipment without clearing, so callers clear enhanceList first. Each row
	 * shows the tier-coloured name and the level name, offset by 300 for modeByte 2 and by 140
	 * otherwise, and slots with bagType 1 get an extra slotBackgroundImage mark.
	 */
	public final void refreshEnhanceList() {
		if (bagEquips != null) {
			Panel[] ps = new Panel[this.bagEquips.length];
			TextArea[] ts = new TextArea[this.bagEquips.length];
			TextArea[] xs = new TextArea[this.bagEquips.length];
			ScrollableImage[] vs = new ScrollableImage[this.bagEquips.length];
			for (int i = 0, j = bagEquips.length; i < j; i++) {
				ps[i] = new Panel();
				ps[i].disableAutoSize();
				ps[i].setSize(this.enhanceList.getWidth(), 30);
				String s1 = "<mark c=" + BagPanel.getColorHex((bagEquips[i]).item.tier) + ">" + (bagEquips[i]).item.description + "</mark>";
				ts[i] = new TextArea(s1);
				ts[i].attachTo(ps[i], 20, 20, 30, 0);
				s1 = "<mark c=FFBB11>" + EquipItem.getLevelName(((EquipItem) (bagEquips[i]).item).setId) + "</mark>";
				xs[i] = new TextArea(s1);
				switch (GameActivity.modeByte) {
				case 2:
					xs[i].attachTo(ts[i], 20, 20, 300, 0);
					break;
				default:
					xs[i].attachTo(ts[i], 20, 20, 140, 0);
					break;
				}
				if (1 == ((bagEquips[i]).bagType)) {
					Bitmap bitmap = this.slotBackgroundImage;
					vs[i] = new ScrollableImage(bitmap);
					vs[i].attachTo(ts[i], 10, 6);
				}
				this.enhanceList.setClickListener(new EquipSelectListener(this));
				ps[i].addChild(ts[i]);
				ps[i].addChild(xs[i]);
				ps[i].addChild(vs[i]);
				this.enhanceList.addItem(ps[i]);
			}
		}
	}
	
	/**
	 * Rebuilds bagEquips from the stage bags by mode. Mode 0 takes bag-0 equipment with flag 16.
	 * Mode 1 takes equipment with flag 8, and mode 2 equipment with gemCount above 0, both from
	 * bag 1 and then bag 0. Mode 4 takes kind-1 equipment from bag 1 and then bag 0 that meets the
	 * readForgeConfig limits and a fixed subKind set. Any other mode, or no match, leaves
	 * bagEquips null.
	 */
	public final void loadEquipList(int modeType) {
		CopyOnWriteArrayList<ItemSlot> list = new CopyOnWriteArrayList<ItemSlot>();
		ItemSlot[] slots;
		switch(modeType) {
		case 0:
			slots = GameActivity.getInstance().stage.getItems(0);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					if (slot != null && slot.item != null) {
						String s1 = "c.m_item.isOperate(ItemConstants.可分解)=" + slot.item.hasFlag((byte) 16) + ";name=" + slot.item.description;
						Util.reset();
						if (slot.item instanceof EquipItem && slot.item.hasFlag((byte) 16)) {
							list.add(slot);
						}
					}
				}
			}
			break;
		case 1:
			slots = GameActivity.getInstance().stage.getItems(1);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					// Bag 1 is scanned before bag 0, so its equipment comes first in bagEquips.
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && slot.item.hasFlag((byte) 8)) {
						list.add(slot);
					}
				}
			}
			slots = GameActivity.getInstance().stage.getItems(0);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && slot.item.hasFlag((byte) 8)) {
						list.add(slot);
					}
				}
			}
			break;
		case 2:
			slots = GameActivity.getInstance().stage.getItems(1);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && ((EquipItem) slot.item).gemCount > 0) {
						list.add(slot);
					}
				}
			}
			slots = GameActivity.getInstance().stage.getItems(0);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && ((EquipItem) slot.item).gemCount > 0) {
						list.add(slot);
					}
				}
			}
			break;
		case 4:
			slots = GameActivity.getInstance().stage.getItems(1);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					// subKind must be one of 0 to 5, 7 to 9 or 12, in addition to the tier and
					// critBonus limits.
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && slot.item.kind == 1 && slot.item.tier >= this.minLevelLimit && slot.item.critBonus >= this.minQualityLimit && (slot.item.subKind == 0 || slot.item.subKind == 1 || slot.item.subKind == 2 || slot.item.subKind == 3 || slot.item.subKind == 4 || slot.item.subKind == 5 || slot.item.subKind == 7 || slot.item.subKind == 8 || slot.item.subKind == 9 || slot.item.subKind == 12)) {
						list.add(slot);
					}
				}
			}
			slots = GameActivity.getInstance().stage.getItems(0);
			if (slots != null) {
				for (ItemSlot slot : slots) {
					if (slot != null && slot.item != null && slot.item instanceof EquipItem && slot.item.kind == 1 && slot.item.tier >= this.minLevelLimit && slot.item.critBonus >= this.minQualityLimit && (slot.item.subKind == 0 || slot.item.subKind == 1 || slot.item.subKind == 2 || slot.item.subKind == 3 || slot.item.subKind == 4 || slot.item.subKind == 5 || slot.item.subKind == 7 || slot.item.subKind == 8 || slot.item.subKind == 9 || slot.item.subKind == 12)) {
						list.add(slot);
					}
				}
			}
			break;
		default:
			break;
		}
		// The old array is dropped before copying, so an index kept from the previous load may now
		// point to another slot or past the end.
		this.bagEquips = null;
		int size = list.size();
		if (size > 0) {
			this.bagEquips = new ItemSlot[size];
			for (int i = 0; i < size; i++) {
				this.bagEquips[i] = (ItemSlot) list.get(i);
				String s1 = "m_equip_list[i] name=" + this.bagEquips[i].item.description;
				Util.reset();
			}
		}
	}
	
	/**
	 * Both longs are read whatever the state, keeping the stream position fixed. State 1 with a
	 * positive amount asks for confirmation, naming bagEquips[selectedEquipIndex] with the
	 * extractable amount and the money cost; an amount of zero or less only reports that there is
	 * nothing to extract. State 0 reports an unknown error.
	 */
	public final void handleExtractPreview(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		long essence = in.readLong();
		long pet = in.readLong();
		String msg = "";
		switch(state) {
		case 0:
			GameActivity.getInstance().handleMessage(1, "未知错误");
			break;
		case 1:
			if (essence > 0L) {
				msg = "自装备“<mark c=" + BagPanel.getColorHex((bagEquips[selectedEquipIndex]).item.tier) + ">" + (bagEquips[selectedEquipIndex]).item.description + "</mark>”可抽取<mark c=FF0000>" + essence + "</mark>点精魄，消耗金钱<mark c=FF0000>" + pet + "</mark>点，同时强化效果将消失，是否继续？";
				ConfirmDialog dialog = new ConfirmDialog("提示", msg);
				dialog.setClickListener(new ExtractConfirmHandler(this, dialog));
				ControlManager.getSharedInstance().addControl(dialog);
			} else {
				GameActivity.getInstance().handleMessage(1, "装备无精魄，无法抽取");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears and rebuilds inlayList with one row per equipment.
	 */
	public final void refreshInlayList() {
		if (bagEquips != null) {
			if (inlayList != null) {
				inlayList.clear();
			}
			int i = 0;
			int j = this.bagEquips.length;
			while (i < j) {
				Panel[] ps = new Panel[this.bagEquips.length];
				TextArea[] ts = new TextArea[this.bagEquips.length];
				ScrollableImage[][] vs = new ScrollableImage[this.bagEquips.length][4];
				ScrollableImage[] fs = new ScrollableImage[this.bagEquips.length];
				ItemSlot[] slots = this.bagEquips;
				if (slots[i] != null && slots[i] instanceof ItemSlot) {
					ItemSlot slot = slots[i];
					if (slot.item != null && slot.item instanceof EquipItem) {
						EquipItem equipItem = (EquipItem) slot.item;
						ps[i] = new Panel();
						ps[i].disableAutoSize();
						ps[i].setSize(this.inlayList.getWidth(), 30);
						String s1 = "<mark c=" + BagPanel.getColorHex((bagEquips[i]).item.tier) + ">" + (bagEquips[i]).item.description + "</mark>";
						ts[i] = new TextArea(s1);
						// One badge per socket, up to gemCount. The badges are placed only when
						// all four exist, at an offset of 300 for modeByte 2 and 140 otherwise.
						for (int gem = 0; gem < equipItem.gemCount; gem++) {
							vs[i][gem] = new ScrollableImage(equipItem.gemBadges[gem]); // the socket marks (empty or filled); gemIcons holds only inlaid gems
						}
						if (1 == ((bagEquips[i]).bagType)) {
							fs[i] = new ScrollableImage(this.slotBackgroundImage);
							fs[i].attachTo(ts[i], 10, 6);
						}
						ts[i].attachTo(ps[i], 20, 20, 30, 0);
						if (vs[i][0] != null && vs[i][1] != null && vs[i][2] != null && vs[i][3] != null) {
							switch (GameActivity.modeByte) {
							case 2:
								vs[i][0].attachTo(ts[i], 6, 6, 300, 0);
								vs[i][1].attachTo(vs[i][0], 20, 24);
								vs[i][2].attachTo(vs[i][1], 20, 24);
								vs[i][3].attachTo(vs[i][2], 20, 24);
								break;
							default:
								vs[i][0].attachTo(ts[i], 6, 6, 140, 0);
								vs[i][1].attachTo(vs[i][0], 20, 24);
								vs[i][2].attachTo(vs[i][1], 20, 24);
								vs[i][3].attachTo(vs[i][2], 20, 24);
								break;
							}
						}
					}
				}
				ps[i].addChild(ts[i]);
				for (int k = 0; k < 4; k++) {
					ps[i].addChild(vs[i][k]);
				}
				ps[i].addChild(fs[i]);
				this.inlayList.addItem(ps[i]);
				i++;
			}
			// One listener is set for the whole list after the rows are added.
			this.inlayList.setClickListener(new InlaySelectListener(this));
		}
	}
	
	/**
	 * State 1 reloads and rebuilds the enhance list and the spirit labels and blanks the preview;
	 * states 2 and 3 show their messages. The trailing long is read for every state, so the stream
	 * always ends in the same place.
	 */
	public final void handleExtractResult(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		if (state == 1) {
			if (enhanceList != null) {
				enhanceList.clear();
			}
			this.loadEquipList(currentMode);
			refreshSpiritLabels();
			refreshEnhanceList();
			this.enhanceCostLabel.setText((String) null);
			this.enhanceNextLabel.setText((String) null);
			this.enhanceConsumeLabel.setText((String) null);
			this.enhanceStatLabels[0].setText((String) null);
			this.enhanceStatLabels[4].setText((String) null);
			this.enhanceSpiritLabel.setText("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
		} else if (state == 2) {
			GameActivity.getInstance().handleMessage(1, "游戏币不足");
		} else if (state == 3) {
			GameActivity.getInstance().handleMessage(1, "装备无精魄,无法抽取");
		}
		in.readLong();
	}
	
	/**
	 * Appends rows only; handleSynthResult clears synthList before calling. The second column
	 * shows each stack's stackCount.
	 */
	public final void refreshSynthList() {
		if (bagInlayItems != null) {
			int i = 0;
			int j = this.bagInlayItems.length;
			while (i < j) {
				Panel[] ps = new Panel[this.bagInlayItems.length];
				TextArea[] ts = new TextArea[this.bagInlayItems.length];
				TextArea[] xs = new TextArea[this.bagInlayItems.length];
				ps[i] = new Panel();
				ps[i].disableAutoSize();
				ps[i].setSize(this.synthList.getWidth(), 30);
				String s1 = "<mark c=" + BagPanel.getColorHex(this.bagInlayItems[i].item.tier) + ">" + this.bagInlayItems[i].item.description + "</mark>";
				ts[i] = new TextArea(s1);
				ts[i].attachTo(ps[i], 20, 20, 0, 0);
				xs[i] = new TextArea("" + this.bagInlayItems[i].item.stackCount);
				switch (GameActivity.modeByte) {
				case 2:
					xs[i].attachTo(ts[i], 20, 20, 380, 0);
					break;
				default:
					xs[i].attachTo(ts[i], 20, 20, 200, 0);
					break;
				}
				this.synthList.setClickListener(new SynthSelectListener(this));
				ps[i].addChild(ts[i]);
				ps[i].addChild(xs[i]);
				this.synthList.addItem(ps[i]);
				i++;
			}
		}
	}
	
	/**
	 * State 1 reloads both materials and equipment before rebuilding the inlay list;
	 * refreshInlaySlots then redraws the sockets of the equipment in inlayItemBox. States 2 and 3
	 * show the bag-full and money messages.
	 */
	public final void handleRemoveGemResult(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		if (state == 1) {
			loadMaterialList();
			loadEquipList(currentMode);
			refreshInlayList();
			refreshInlaySlots();
		} else if (state == 2) {
			GameActivity.getInstance().handleMessage(1, "背包已满,请清理背包后取下灵石");
		} else if (state == 3) {
			GameActivity.getInstance().handleMessage(1, "游戏币不足");
		}
	}
	
	/**
	 * Skipped while forgeList does not exist, as when the tab was built below unlockLevel.
	 */
	public final void refreshForgeList() {
		// Appends rows without clearing, one tier-coloured name per equipment, and sets the same
		// listener on each pass.
		if (forgeList != null && bagEquips != null) {
			int i = 0;
			int j = this.bagEquips.length;
			while (i < j) {
				Panel[] ps = new Panel[this.bagEquips.length];
				TextArea[] ts = new TextArea[this.bagEquips.length];
				ps[i] = new Panel();
				ps[i].disableAutoSize();
				ps[i].setSize(this.forgeList.getWidth(), 30);
				ts[i] = new TextArea("<mark c=" + BagPanel.getColorHex(this.bagEquips[i].item.tier) + ">" + this.bagEquips[i].item.description + "</mark>");
				ts[i].attachTo(ps[i], 20, 20, 30, 0);
				this.forgeList.setClickListener(new ForgeSelectListener(this));
				ps[i].addChild(ts[i]);
				this.forgeList.addItem(ps[i]);
				i++;
			}
		}
	}
	
	/**
	 * State 1 reloads and rebuilds the enhance list, then reads bagEquips[selectedEquipIndex]
	 * again. When its setId has reached reqLevel, the item is put back in the slot with the
	 * max-level notice. Otherwise its bagType and cellIndex are sent through
	 * PacketSender.sendShortValue16022. States 2 and 3 report failures.
	 */
	public final void handleEnhanceResult(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		if (state == 1) {
			ItemSlot itemSlot;
			if (this.enhanceList != null) {
				this.enhanceList.clear();
			}
			this.loadEquipList(currentMode);
			this.refreshEnhanceList();
			this.refreshSpiritLabels();
			itemSlot = this.bagEquips[this.selectedEquipIndex];
			// selectedEquipIndex must still be in range after the reload for this lookup to
			// succeed.
			EquipItem equipItem = (EquipItem) itemSlot.item;
			if (equipItem.setId >= equipItem.reqLevel) {
				this.clearEnhanceSlots();
				this.enhanceSlot.setBitmap(this.itemSlotImage);
				this.enhanceSlot.attachment = itemSlot;
				this.maxLevelLabel.setVisible(true);
				GameActivity.getInstance().handleMessage(1, "当前已强化到最大等级");
			} else {
				GameActivity.getInstance().getKeyState();
				PacketSender.sendShortValue16022((byte) this.bagEquips[this.selectedEquipIndex].bagType, this.bagEquips[this.selectedEquipIndex].cellIndex);
			}
		} else if (state == 2) {
			GameActivity.getInstance().handleMessage(1, "此装备无法强化");
		} else if (state == 3) {
			GameActivity.getInstance().handleMessage(1, "精魄不足，熔炼装备可获得精魄");
		}
	}
	
	/**
	 * Selects tab 1, reloads equipment with mode 1 and rebuilds its list, then resets the other
	 * tabs' slots and the refine selection. currentMode is left unchanged.
	 */
	public final void switchToEnhanceTab() {
		this.tabGroup.selectTab(1);
		this.loadEquipList(1);
		if (enhanceList != null) {
			this.enhanceList.clear();
			this.refreshEnhanceList();
		}
		this.refreshSpiritLabels();
		this.clearInlaySlots();
		this.clearInlaySelection();
		this.refreshInlaySlots();
		this.resetSynthesis();
		this.resetUpgrade();
		this.clearSelection();
	}
	
	/**
	 * State 1 reloads materials, rebuilds synthList and resets the combine tab, then reads the bag
	 * type, cell index and count of the produced stones. The first matching material slot is
	 * copied with stackCount set to that count and stored in pendingEquip, and pendingFrames 0
	 * starts updateSynthAnimation. When no slot matches, nothing is animated. States 2 and 3 show
	 * failure messages.
	 */
	public final void handleSynthResult(DataInputStream in) throws IOException {
		ItemSlot result = null;
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte state = in.readByte();
		if (state == 1) {
			if (this.synthList != null) {
				this.synthList.clear();
			}
			loadMaterialList();
			refreshSynthList();
			resetSynthesis();
			for (int i = 0; i < 3; i++) {
				synthSlotButtons[i].attachment = null;
			}
			byte type = in.readByte();
			short count = in.readShort();
			short limit = in.readShort();
			if (this.bagInlayItems != null) {
				ItemSlot[] list = bagInlayItems;
				for (ItemSlot na : list) {
					// Matching on both bag type and cell index picks the exact result cell even
					// when one stone type is split over several cells.
					if ((na.bagType == type) && (na.cellIndex == count)) {
						result = na.copy();
						result.item.stackCount = limit;
						break;
					}
				}
			}
			this.pendingEquip = result;
			if (this.pendingEquip != null)
				this.pendingFrames = 0;
			return;
		}
		if (state == 2) {
			GameActivity.getInstance().handleMessage(1, "背包已满,请清理背包后合成");
		} else if (state == 3) {
			GameActivity.getInstance().handleMessage(1, "宝石已是最高等级,无法继续合成");
		}
	}
	
	/**
	 * Selects tab 2, reloads equipment with mode 2 (only socketed items), rebuilds the inlay and
	 * material lists, then resets the other tabs.
	 */
	public final void switchToInlayTab() {
		tabGroup.selectTab(2);
		loadEquipList(2);
		if (inlayList != null) {
			inlayList.clear();
			this.refreshInlayList();
		}
		if (spiritList != null) {
			spiritList.clear();
			this.refreshSpiritList();
		}
		this.refreshSpiritLabels();
		this.clearInlaySlots();
		this.clearEnhanceSlots();
		this.resetSynthesis();
		this.resetUpgrade();
		this.clearSelection();
	}
	
	/**
	 * Only state 1 acts: the sockets are redrawn from the boxed equipment, then the equipment and
	 * both lists are reloaded.
	 */
	public final void handleInlayResult(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		if (in.readByte() == 1) {
			this.refreshInlaySlots();
			this.loadEquipList(currentMode);
			if (spiritList != null) {
				spiritList.clear();
			}
			this.refreshSpiritList();
			this.refreshInlayList();
		}
	}
	
	/**
	 * Both labels must exist, so this runs only after buildPanels.
	 */
	public final void refreshSpiritLabels() {
		spiritLabel.setText("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
		enhanceSpiritLabel.setText("当前精魄:<mark c=FF0000>" + GameActivity.getInstance().stage.spiritPoints + "</mark>");
	}
	
	/**
	 * Reads the cost, a count byte and that many index-value pairs. Pairs whose index falls
	 * outside statValues are consumed but dropped: (7, 30) and (40, 5) set only statValues[7] =
	 * 30. Unlike the other handlers, it releases no lock.
	 */
	public final void handleEnhancePreview(DataInputStream in) throws IOException {
		int consume = in.readInt();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			short index = in.readShort();
			int value = in.readInt();
			if (index >= 0 && index < this.statValues.length) {
				this.statValues[index] = value;
			}
		}
		// updateEnhancePreview runs before the next-level name is written, because it clears
		// enhanceNextLabel.
		this.updateEnhancePreview(consume);
		this.lastResultValue = consume;
		enhanceNextLabel.setText(EquipItem.getLevelName((short) (((EquipItem) (bagEquips[selectedEquipIndex].item)).setId + 1)));
		enhanceNextLevelLabel.setText("<mark c=" + BagPanel.getColorHex((bagEquips[selectedEquipIndex].item).tier) + ">" + (bagEquips[selectedEquipIndex].item).description + "</mark>最高可强至" + EquipItem.getLevelName(((EquipItem) (bagEquips[selectedEquipIndex].item)).reqLevel));
	}
	
	/**
	 * Asks filterMaterials for spiritLevelFilter + 2. A filter of 0 gives level 2; the default -1
	 * gives level 1, which returns null, so nothing is added. Rows are appended, and each pass
	 * sets a listener that carries the filtered array.
	 */
	public final void refreshSpiritList() {
		int v = this.spiritLevelFilter + 2;
		ItemSlot[] slots = filterMaterials(v);
		if (slots != null) {
			Panel[] ps = new Panel[slots.length];
			TextArea[] ts = new TextArea[slots.length];
			TextArea[] xs = new TextArea[slots.length];
			for (int i = 0; i < slots.length; i++) {
				ps[i] = new Panel();
				ps[i].disableAutoSize();
				ps[i].setSize(this.spiritList.getWidth(), 30);
				String s1 = "<mark c=" + BagPanel.getColorHex(slots[i].item.tier) + ">" + slots[i].item.description + "</mark>";
				ts[i] = new TextArea(s1);
				ts[i].attachTo(ps[i], 20, 20, 20, 0);
				xs[i] = new TextArea("" + slots[i].item.stackCount);
				xs[i].attachTo(ts[i], 20, 20, 170, 0);
				if (this.spiritList != null) {
					this.spiritList.setClickListener(new InlaySlotHandler(this, slots));
				}
				ps[i].addChild(ts[i]);
				ps[i].addChild(xs[i]);
				if (this.spiritList != null) {
					this.spiritList.addItem(ps[i]);
				}
			}
		}
	}
	
	/**
	 * State 1 carries a material item. It becomes synthSourceSlot's attachment and the result
	 * text, coloured by tier, with AttributeNames.names[need] and the have bonus. Both are created
	 * before showConfirmDialog, which attaches them.
	 */
	public final void handleGemInfo(DataInputStream in) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		if (in.readByte() == 1) {
			MaterialItem gem = (MaterialItem) Item.readFrom(in);
			this.synthSourceSlot = new ImageItem(itemSlotImage);
			this.synthSourceSlot.attachment = gem;
			synthResultLabel = new TextArea(
					"<mark c=" + BagPanel.getColorHex(gem.tier) + ">" + gem.description + "</mark>`"
							+ AttributeNames.names[gem.need] + ": +" + gem.have);
			this.synthSourceSlot.setClickListener(new SelectAnswerHandler(this, gem));
			this.showConfirmDialog();
			this.synthItemBox.setClickListener(new ForgeHandler(this, gem));
		}

	}
	
	/**
	 * Collects bag-0 material slots in bag order into bagInlayItems, with bagItemCounts holding
	 * each stackCount as it is at this moment.
	 */
	public final void loadMaterialList() {
		CopyOnWriteArrayList<ItemSlot> list = new CopyOnWriteArrayList<ItemSlot>();
		ItemSlot[] slots = GameActivity.getInstance().stage.getItems(0);
		if (slots != null) {
			for (ItemSlot slot: slots) {
				if (slot != null && slot.item != null && slot.item instanceof MaterialItem) {
					list.add(slot);
				}
			}
		}
		this.bagInlayItems = null;
		int size = list.size();
		if (size > 0) {
			this.bagInlayItems = new ItemSlot[size];
			this.bagItemCounts = new int[size];
			for (int i = 0; i < size; i++) {
				ItemSlot slot = list.get(i);
				this.bagInlayItems[i] = slot;
				this.bagItemCounts[i] = slot.item.stackCount;
			}

		}

	}
	
	/**
	 * Reads the equipment's star level and stores it on bagEquips[forgeSelectedIndex] before
	 * anything else, then resets the protection slot. When there is no recipe for that star level,
	 * it stops there.
	 */
	public final void handleForgeInfo(DataInputStream in) throws IOException {
		ItemSlot stackB = null;
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1007));
		byte starLevel = in.readByte();
		((EquipItem) (this.bagEquips[this.forgeSelectedIndex].item)).starLevel = starLevel;
		if (this.selectedSlotPanel != null) {
			this.protectHintLabel.setVisible(false);
			this.forgeStarSlotC.setBitmap(this.forgeSlotBgImage);
			this.forgeStarSlotC.setTouchable(false);
			this.iconGlowWidget.setVisible(false);
			this.startAnimWidget.setVisible(false);
			this.synthBusy = false;
			this.forgeStarSlotC.attachment = null;
			// This bounds check guards the lookups below, which all index recipes by the stored
			// starLevel.
			if (this.recipes == null || starLevel < 0 || starLevel >= this.recipes.length || this.recipes[starLevel] == null) {
				return;
			}
			ItemSlot stackA;
			// recipe.level is how many of the item named recipe.name are needed, shown on
			// starCountLabelB; recipe.value is the need for the item named by recipe.description,
			// shown on starCountLabelA. The comparison uses the stackCount of the slot findItem
			// returns, while the number shown is countBagItems' total. A short count is red: 3
			// owned of 5 needed shows a red 3, then /5.
			if ((this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level > 0) {
				stackA = GameActivity.getInstance().stage.findItem((this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).name);
				if (stackA != null && stackA.item != null) {
					if (stackA.item.stackCount >= (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level) {
						this.starCountLabelB.setText(countBagItems(stackA.item.name) + "/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level);
						this.starCountLabelB.attachTo(this.forgeStarSlotB, 17, 33);
					} else {
						this.starCountLabelB.setText("<mark c=FF0000>" + countBagItems(stackA.item.name) + "</mark>/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level);
						this.starCountLabelB.attachTo(this.forgeStarSlotB, 17, 33);
					}
				} else {
					this.starCountLabelB.setText("<mark c=FF0000>0</mark>/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level);
					this.starCountLabelB.attachTo(this.forgeStarSlotB, 17, 33);
				}
			} else {
				stackA = null;
			}
			if ((this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value > 0) {
				stackB = GameActivity.getInstance().stage.findItem((this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).description);
				if (stackB != null && stackB.item != null) {
					if (stackB.item.stackCount >= (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value) {
						this.starCountLabelA.setText(countBagItems(stackB.item.name) + "/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value);
						this.starCountLabelA.attachTo(this.forgeStarSlotA, 17, 33);
					} else {
						this.starCountLabelA.setText("<mark c=FF0000>" + countBagItems(stackB.item.name) + "</mark>/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value);
						this.starCountLabelA.attachTo(this.forgeStarSlotA, 17, 33);
					}
				} else {
					this.starCountLabelA.setText("<mark c=FF0000>0</mark>/" + (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value);
					this.starCountLabelA.attachTo(this.forgeStarSlotA, 17, 33);
				}
			}
			// With both materials present and sufficient, the smelt animation shows. For star
			// levels above 0 and below maxEnhanceLevel, the protection slot is also enabled with
			// its glow and hint.
			if (stackA != null && stackA.item != null && stackB != null && stackB.item != null
					&& stackA.item.stackCount >= (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).level
					&& stackB.item.stackCount >= (this.recipes[((EquipItem) this.bagEquips[this.forgeSelectedIndex].item).starLevel]).value) {
				this.smeltAnimWidget.setVisible(true);
				if (((EquipItem) (this.bagEquips[this.forgeSelectedIndex].item)).starLevel < maxEnhanceLevel
						&& ((EquipItem) (this.bagEquips[this.forgeSelectedIndex].item)).starLevel > 0) {
					this.forgeStarSlotC.setBitmap(this.itemSlotImage);
					this.forgeStarSlotC.setTouchable(true);
					this.iconGlowWidget.setVisible(true);
					this.protectHintLabel.setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Call once per frame. While pendingFrames is positive it counts down; after that, each call
	 * shows the next of the five frames, and the call after the last hides the frame and moves
	 * pendingEquip into synthItemBox. Starting from animIndex -1 and pendingFrames 0, calls one to
	 * five show frames 0 to 4 and call six finishes.
	 */
	public final void updateSynthAnimation() {
		if (pendingEquip != null) {
			if (pendingFrames > 0) {
				pendingFrames--;
			} else {
				pendingFrames = 0;
				if (animIndex < animFrames.length - 1) {
					animIndex++;
					this.synthSelectFrame.setBitmap(animFrames[animIndex]);
					this.synthSelectFrame.setVisible(true);
				} else {
					animIndex = -1;
					pendingFrames = -1;
					this.synthSelectFrame.setVisible(false);
					this.synthItemBox.attachment = pendingEquip;
					pendingEquip = null;
				}
			}
		}
	}
	
	/**
	 * Fields are read in a fixed order: the quality and level limits, the limit text,
	 * maxEnhanceLevel, a flag, the recipe count, the recipes, then unlockLevel. Each recipe goes
	 * to recipes[kind - 1]. Kinds outside 1 to recipeCount are still read but dropped, and a later
	 * record with the same kind replaces the earlier one. A negative count byte makes the array
	 * allocation throw.
	 */
	public final void readForgeConfig(DataInputStream in) throws IOException {
		minQualityLimit = in.readInt();
		minLevelLimit = in.readByte();
		limitText = in.readUTF();
		maxEnhanceLevel = in.readInt();
		flagByte = in.readByte();
		byte recipeLength = in.readByte();
		this.recipeCount = recipeLength;
		this.recipes = new ItemInfo[recipeLength];
		for (int i = 0; i < recipeLength; i++) {
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.kind = in.readByte();
			itemInfo.itemId = in.readInt();
			itemInfo.name = in.readUTF();
			itemInfo.level = in.readInt();
			itemInfo.slotPos = in.readShort();
			itemInfo.description = in.readUTF();
			itemInfo.value = in.readInt();
			itemInfo.star = in.readShort();
			itemInfo.icon = in.readUTF();
			itemInfo.amount = in.readInt();
			itemInfo.quality = in.readByte();
			// Kind 1 lands at index 0, so handleForgeInfo's lookup by starLevel pairs star level s
			// with the recipe of kind s + 1.
			int recipeIndex = itemInfo.kind - 1;
			if (recipeIndex >= 0 && recipeIndex < recipes.length) {
				recipes[recipeIndex] = itemInfo;
			}
		}
		unlockLevel = in.readInt();
	}
}
