/*
 * Runs the in-game mall. It reads the server's mall replies from DataInputStreams, builds widget
 * trees for the item grid, the timed-discount list, the buy window and a holiday popup, and pushes
 * those containers onto the shared ControlManager. readItemList stores the priced items and their
 * per-item purchase limits, then sends a 1306 request guarded by key lock 1018. readTimedItems
 * stores the timed offers and then either builds the whole screen once or refreshes the grid.
 * loadImages must run before any builder, because the builders read the bitmap fields it fills.
 * loadState and initialized decide whether the next reply builds or refreshes, and
 * setBuyWindowState(0) resets both when the screen closes.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.MailItem;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.binding.items.Triple;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Holds the parsed mall data (items, purchaseLimits, timedItems) and every widget built from it in
 * shared fields. The reply handlers, the builders and the Lifecycle actions all read and write the
 * same state, and each action is constructed with this instance. Grid and list widgets are rebuilt
 * from these fields whenever new data arrives.
 */
public final class MallScreen {
    Widget lastRow;
    /**
     * Read as categoryNames[item.kind - 1][item.subKind] by showItemDetail to label an item's
     * category. For example, kind 2 with subKind 1 selects index 1 of the second row. The rows
     * have different lengths and some entries are empty strings, so the caller checks both bounds
     * before indexing.
     */
    public static final String[][] categoryNames = {{"武器", "头部", "上衣", "腰带", "裤子", "鞋子", "称号", "项链", "手腕", "戒指", "时装", "法宝", "护符", "坐骑", "预留1", "预留2"}, {"", "血蓝药", "状态药", "增强药", "传送券", "触发任务卷", "礼包", "喇叭", "宝箱1", "商城道具", "宝箱2", "宠物蛋", "", ""}, {"", "宝石"}, {"", "任务", "特殊功能", "钥匙"}};
    /**
     * Indexed by item.category in showItemDetail, only when item.badgeMode is 0. With four
     * entries, category has to be in 0..3 on that path.
     */
    public static final String[] bindTypeNames = {"不绑定", "装备后绑定", "拾取后绑定", "使用后绑定"};
    public static final String[] attributeNames = {"物理攻击", "法术攻击", "物理防御", "法术防御"};
    public Item[] items;
    public Bitmap goldIcon;
    /**
     * Set by readTimedItems together with timedItems. Every loop over timed offers, including
     * updateCountdowns, uses this count as its bound.
     */
    public int timedItemCount;
    public MailItem[] timedItems;
    /**
     * Filled from the first string of the timed-offer packet in readTimedItems.
     */
    public String statusText;
    public Bitmap flashSaleIcon;
    public Bitmap discountBadge;
    public Bitmap originalPriceIcon;
    public Bitmap salePriceIcon;
    public Bitmap timeLeftIcon;
    /**
     * Selects the data source for showItemDetail. When false, the stock check uses currentLimit
     * and the price uses selectedItem.hpBonus; when true, both use timedItems[selectedIndex].
     */
    public boolean fromTradeList;
    public int selectedIndex;
    /**
     * Gates updateCountdowns and the remaining-count refresh at the end of readTimedItems.
     * readTimedItems sets it to true when it opens the screen, and setBuyWindowState(0) clears it,
     * so countdowns stop updating once the screen is closed.
     */
    public boolean timerEnabled;
    /**
     * Read only when fromTradeList is false, to build the price label in the buy window, so it
     * must be non-null on that path.
     */
    Item selectedItem;
    /**
     * 商城页面状态：0=需要打开商城页面，1=已打开，之后收到数据时只刷新列表。
     */
    private int loadState = 0;
    /**
     * 是否已完成面板初始化。
     */
    private boolean initialized = false;
    /**
     * Root container of the mall screen. showItemDetail checks whether ControlManager holds it to
     * decide that an item-detail reply belongs to the mall rather than to the rank or shop
     * screens.
     */
    public Container mainPanel = null;
    private TitleFrame headerButton = null;
    private ScrollableImage spareSprite = null;
    private Bitmap titleBitmap = null;
    private ScrollableImage backButton = null;
    Bitmap backIconBitmap = null;
    TabControl tabBar = null;
    int selectedRow = 0;
    private TextArea vipEntryLabel = null;
    private String[] tabNames = {"热卖", "礼盒", "宝石", "时装", "坐骑",
            "宠物", "卡符", "全部"};
    /**
     * One TabPage per entry of tabNames. The two arrays share an index, and readTimedItems fills
     * both in one loop.
     */
    private TabPage[] tabButtons = new TabPage[tabNames.length];
    /**
     * A single ScrollList that readTimedItems adds to every tab page. The tabs therefore show the
     * same list, which buildItemPanels clears and refills.
     */
    private ScrollList pagePanel = null;
    private String[] equipSlotNames = {"鞋子", "帽子", "腰带", "衣服", "裤子",
            "刀", "剑", "砖", "强"};
    private String[] equipSlotNamesAlt = {"a鞋子", "帽子", "腰带", "衣服", "裤子",
            "刀", "剑", "砖", "强"};
    private String[] equipSlotNamesAlt2 = {"a鞋子", "帽子", "腰带", "衣服", "裤子",
            "刀", "剑", "砖", "强"};
    private String[] equipSlotNamesAlt3 = {"a鞋子", "帽子", "腰带", "衣服", "裤子",
            "刀", "剑", "砖", "强"};
    /**
     * The timed-offer list. It stays null until readTimedItems builds the screen, and
     * buildTimedItemPanels does nothing while it is null.
     */
    public ScrollList listPanel = null;
    private Bitmap frameBitmap = null;
    private Bitmap itemSlotBitmap = null;
    private int selectedPage = 0;
    private Bitmap hotBadgeBitmap = null;
    private Bitmap discountBadgeBitmap = null;
    private Bitmap xpBadgeBitmap = null;
    private FramePanel headerBox = null;
    private FramePanel leftPanel = null;
    private FramePanel rightPanel = null;
    private Bitmap dialogBackground = null;
    private Bitmap panelBackground = null;
    private Bitmap smallCardBackground = null;
    private Bitmap buttonBitmap = null;
    private ScrollableImage vipEntrySprite = null;
    private Bitmap entranceBitmap = null;
    public ScrollableImage discountSprite = null;
    private Bitmap goldIconBitmapA = null;
    private Bitmap goldIconBitmapB = null;
    private ButtonWidget rechargeButton = null;
    Bitmap buttonBitmapLarge = null;
    private ButtonWidget vipPrivilegeButton = null;
    Bitmap buttonHoverBitmap = null;
    private ButtonWidget rechargeLogButton = null;
    public TextArea goldLabel = null;
    private Bitmap tabSelectedBitmap = null;
    private Bitmap tabNormalBitmap = null;
    /**
     * Attached to the VIP entry sprite. That sprite is created hidden and untouchable in
     * readTimedItems.
     */
    private Lifecycle closeListener = new RefreshPanelAction(this);
    Container newYearWindow = null;
    TitleFrame newYearTitle = null;
    FramePanel newYearBox = null;
    TextArea[] newYearTexts = new TextArea[5];
    ButtonWidget newYearRechargeButton = null;
    ScrollableImage newYearCloseSprite = null;
    /**
     * Click handlers for the holiday popup built by showNewYearEvent: the first is bound to its
     * close sprite, the second to its recharge button.
     */
    Lifecycle newYearCloseListener = new ShowAdAction(this);
    Lifecycle newYearRechargeListener = new ToggleAdAction(this);
    /**
     * Initial text of the quantity field in the buy window. showItemDetail sets it to 1 when the
     * item still has stock and to 0 when it has none. If fromTradeList is false and currentLimit
     * is null, the previous value is kept. setBuyWindowState(1) resets it to 1.
     */
    int buyState = 1;
    private Container buyWindow = null;
    private TitleFrame buyTitle = null;
    private ScrollableImage buyBackSprite = null;
    private Bitmap spareBitmap = null;
    private FramePanel buyInnerBox = null;
    private Bitmap detailBitmap = null;
    private ScrollableImage buyCloseSprite = null;
    private ScrollList buyInfoPanel = null;
    private Panel buyDetailPanel = null;
    private TextArea buyButtonLabel = null;
    TextField quantityField = null;
    private ScrollableImage prevPageSprite = null;
    private ScrollableImage nextPageSprite = null;
    private Bitmap prevPageBitmap = null;
    private Bitmap nextPageBitmap = null;
    TextArea priceLabel = null;
    private ButtonWidget confirmBuyButton = null;
    /**
     * These listeners are created once per instance and reattached to fresh widgets each time
     * showItemDetail rebuilds the buy window. Any state the listeners hold is therefore shared
     * across every buy window this screen opens.
     */
    private Lifecycle confirmBuyListener = new BuyAction(this);
    private Lifecycle quantityListener = new AmountInputAction(this);
    private Lifecycle prevPageListener = new DecreaseAmountAction(this);
    private Lifecycle nextPageListener = new IncreaseAmountAction(this);
    /**
     * Purchase limit for the grid item being bought. showItemDetail compares its mp (daily limit)
     * against sp (already bought) to pick the initial quantity.
     */
    public Triple currentLimit;
    /**
     * slotCount is the number of grid items, set by readItemList. buildItemPanels sizes all of its
     * per-slot arrays from it.
     */
    public int selectedSlot = 0;
    public int slotCount = 0;
    public List pendingList = new ArrayList();
    public ArrayList cachedItems = new ArrayList();
    public Map valueMap = new TreeMap();
    public List logList = new ArrayList();
    public int vipLevel = 0;
    public int rechargeState = 0;
    /**
     * Written as the only payload, a UTF string, of the 1306 request that readItemList sends.
     */
    public String channelName = "system";

    /**
     * Builds the holiday popup as a standalone container and adds it to ControlManager. It uses
     * backIconBitmap and buttonBitmapLarge, so loadImages must have run first. Each text area is
     * attached below the previous one, so the lines stack in array order.
     */
    static void showNewYearEvent(MallScreen screen) {
        screen.newYearWindow = new Container((byte) 3, (byte) 0);
        screen.newYearWindow.setHideOnOutsideTouch(false);
        screen.newYearTitle = new TitleFrame("新春活动", screen.newYearWindow);
        screen.newYearCloseSprite = new ScrollableImage(screen.backIconBitmap);
        screen.newYearCloseSprite.setClickListener(screen.newYearCloseListener);
        screen.newYearCloseSprite.attachTo(screen.newYearTitle, 40, 40, 0, 0);
        screen.newYearBox = new FramePanel(screen.newYearWindow.getWidth(), screen.newYearWindow.getHeight());
        screen.newYearBox.attachTo(screen.newYearWindow, 20, 20, 0, 0);
        screen.newYearTexts[0] = new TextArea("2月6日起所有玩家首次充值将获得充值元宝数量100%返还。",
                screen.newYearBox.getWidth() - 50);
        // Vertical gaps scale with screen height. At a height of 480, screenHeight * 5 / 72 is
        // 2400 / 72 = 33 px (integer division) and screenHeight / 72 is 6 px.
        screen.newYearTexts[0].attachTo(screen.newYearBox, 17, 17, 0, GameActivity.screenHeight * 5 / 72);
        screen.newYearTexts[1] = new TextArea("<mark c=FFBB11>首冲元宝返还：</mark>",
                screen.newYearBox.getWidth() - GameActivity.screenHeight * 5 / 72);
        screen.newYearTexts[1].attachTo(screen.newYearTexts[0], 17, 33, 0, GameActivity.screenHeight * 5 / 72);
        screen.newYearTexts[2] = new TextArea("例如：首冲1000元宝，返还1000元宝。",
                screen.newYearBox.getWidth() - 50);
        screen.newYearTexts[2].attachTo(screen.newYearTexts[1], 17, 33, 0, GameActivity.screenHeight / 72);
        // Texts 3 and 4 are empty. They still occupy their stacked positions, and all five are
        // added to the window by the loop below.
        screen.newYearTexts[3] = new TextArea("");
        screen.newYearTexts[3].attachTo(screen.newYearTexts[2], 17, 33, 0, GameActivity.screenHeight * 5 / 72);
        screen.newYearTexts[4] = new TextArea("");
        screen.newYearTexts[4].attachTo(screen.newYearTexts[3], 17, 33, 0, GameActivity.screenHeight / 72);
        screen.newYearRechargeButton = new ButtonWidget("充值", screen.buttonBitmapLarge);
        screen.newYearRechargeButton.setPressedImage(screen.buttonHoverBitmap);
        screen.newYearRechargeButton.setClickListener(screen.newYearRechargeListener);
        screen.newYearRechargeButton.attachTo(screen.newYearBox, 40, 40, 0, 0);
        // The box is added before the title, close sprite, texts and button, which puts it first
        // in the child list.
        screen.newYearWindow.addChild(screen.newYearBox);
        screen.newYearWindow.addChild(screen.newYearTitle);
        screen.newYearWindow.addChild(screen.newYearCloseSprite);
        for (int i = 0; i < 5; i++) {
            screen.newYearWindow.addChild(screen.newYearTexts[i]);
        }
        screen.newYearWindow.addChild(screen.newYearRechargeButton);
        // Registering the container with ControlManager is what puts the popup on screen. It is
        // shown without outside-touch dismissal, so it closes only through its listeners.
        ControlManager.getSharedInstance().addControl(screen.newYearWindow);
    }

    /**
     * Returns whether the text is digits only and, if it is not, queues a "please enter digits"
     * message via showDelayed. The pattern [0-9]* also matches the empty string, so "" returns
     * true without a message. "12" returns true, while "-1" and " 3" return false and trigger the
     * message.
     */
    public static boolean isNumeric(final String string) {
        final Pattern pattern = Pattern.compile("[0-9]*");
        String message = "aaaaaaaaaaaa" + pattern.matcher(string).matches();
        Util.reset();
        if (!pattern.matcher(string).matches()) {
            GameActivity.getInstance().showDelayed("请输入数字", 0);
        }
        return pattern.matcher(string).matches();
    }

    /**
     * Per-slot widget arrays that buildItemPanels allocates afresh on each call. Index i in every
     * array refers to items[i].
     */
    private ScrollableImage[] cardSprites;
    private ScrollableImage[] frameSprites;
    private ScrollableImage[] overlaySprites;
    private ScrollableImage[] badgeSprites;

    /**
     * 构建商品列表，每行放两个商品。
     */
    void buildItemPanels() {
        // Clearing the list first makes each call replace the grid instead of appending to it. The
        // method expects items and purchaseLimits to have at least slotCount entries, which
        // readItemList guarantees by filling both from the same count. It also expects pagePanel
        // to exist, which readTimedItems creates before its first call.
        this.pagePanel.clear();
        // A row panel is created for every two slots. For slotCount 5 the loop builds 5 / 2 + 5 %
        // 2 = 3 panels; entries 3 and 4 of itemPanels stay null and are never used.
        this.itemPanels = new Panel[this.slotCount];
        this.cardSprites = new ScrollableImage[this.slotCount];
        this.frameSprites = new ScrollableImage[this.slotCount];
        this.iconSprites = new ScrollableImage[this.slotCount];
        this.subIconSprites = new ScrollableImage[this.slotCount];
        this.iconBitmaps = new Bitmap[this.slotCount];
        this.subIconBitmaps = new Bitmap[this.slotCount];
        this.nameLabels = new TextArea[this.slotCount];
        this.priceLabels = new TextArea[this.slotCount];
        this.stockLabels = new TextArea[this.slotCount];
        this.overlaySprites = new ScrollableImage[this.slotCount];
        this.badgeSprites = new ScrollableImage[this.slotCount];
        for (int i = 0; i < this.slotCount / 2 + this.slotCount % 2; i++) {
            this.itemPanels[i] = new Panel();
        }
        for (int i = 0; i < this.slotCount; i++) {
            // Even slots form the left card of a row (row i / 2), and each even slot is the one
            // that adds its row to pagePanel. Odd slots only add widgets to the row their even
            // neighbour already registered.
            if (i % 2 == 0) {
                this.cardSprites[i] = new ScrollableImage(this.smallCardBackground);
                this.cardSprites[i].setSize(250, 100);
                // The fixed sizes fit the base layout. When modeByte is 2, cards take half the
                // list width minus 10 and a third of its height, so three rows of two fill the
                // visible area.
                if (GameActivity.modeByte == 2) {
                    this.cardSprites[i].setSize(this.pagePanel.getWidth() / 2 - 10, this.pagePanel.getHeight() / 3);
                }
                this.cardSprites[i].attachTo(this.itemPanels[i / 2], 20, 20, 0, 0);
                this.badgeSprites[i] = new ScrollableImage(this.hotBadgeBitmap);
                this.badgeSprites[i].attachTo(this.cardSprites[i], 24, 24, -10, 10);
                // groupId 0 hides the badge. Otherwise sortOrder 1, 2 or 3 picks the discount, hot
                // or xp bitmap, and any other sortOrder keeps the hot bitmap the sprite was
                // created with.
                if (this.items[i].groupId == 0) {
                    this.badgeSprites[i].setVisible(false);
                } else if (this.items[i].sortOrder == 1) {
                    this.badgeSprites[i].setImage(this.discountBadgeBitmap, true);
                } else if (this.items[i].sortOrder == 2) {
                    this.badgeSprites[i].setImage(this.hotBadgeBitmap, true);
                } else if (this.items[i].sortOrder == 3) {
                    this.badgeSprites[i].setImage(this.xpBadgeBitmap, true);
                }
                IconManager.getInstance();
                // The icon comes from the item's rank and the overlaid large icon from its
                // quality. Both are looked up through IconManager's static getters.
                this.iconBitmaps[i] = IconManager.getIndexedIcon(this.items[i].rank);
                this.iconSprites[i] = new ScrollableImage(this.iconBitmaps[i]);
                this.iconSprites[i].attachTo(this.cardSprites[i], 20, 20, 0, 0);
                this.frameSprites[i] = new ScrollableImage(this.frameBitmap);
                if (GameActivity.modeByte == 2) {
                    // Scales the 64x64 frame to the screen. On an 800x480 screen this gives 800 *
                    // 64 / 800 = 64 by 480 * 64 / 480 = 64, and a 1600x960 screen gives 128x128.
                    this.frameSprites[i].setSize(GameActivity.screenWidth * 64 / 800, GameActivity.screenHeight * 64 / 480);
                }
                this.frameSprites[i].attachTo(this.iconSprites[i], 3, 3, 0, 0);
                IconManager.getInstance();
                this.subIconBitmaps[i] = IconManager.getBigIcon(this.items[i].quality);
                this.subIconSprites[i] = new ScrollableImage(this.subIconBitmaps[i]);
                this.subIconSprites[i].attachTo(this.iconSprites[i], 3, 3, 0, 0);
                this.nameLabels[i] = new TextArea("<mark c=55FF00>" + this.items[i].description + "</mark>");
                if (GameActivity.modeByte == 2) {
                    this.nameLabels[i].setFont(FontCache.forSize(22));
                } else {
                    this.nameLabels[i].setFont(FontCache.forSize(16));
                }
                if (GameActivity.modeByte == 2) {
                    this.nameLabels[i].attachTo(this.frameSprites[i], 20, 24, 30, 20);
                } else {
                    this.nameLabels[i].attachTo(this.frameSprites[i], 20, 24, 10, 10);
                }
                // The price shown on the card is hpBonus, the int that readItemList reads as the
                // item's price field.
                this.priceLabels[i] = new TextArea(String.valueOf(this.items[i].hpBonus) + "<mark c=55FF00>元宝</mark>");
                if (GameActivity.modeByte == 2) {
                    this.priceLabels[i].setFont(FontCache.forSize(24));
                } else {
                    this.priceLabels[i].setFont(FontCache.forSize(18));
                }
                this.priceLabels[i].attachTo(this.cardSprites[i], 40, 40, -10, -10);
                // Remaining daily stock is mp minus sp. For example, a limit of 5 with 2 already
                // bought reads 3. handleBuyResult rewrites this same label after a successful
                // purchase.
                this.stockLabels[i] = new TextArea("今天还可以购买"
                        + (MallScreen.purchaseLimits[i].mp - MallScreen.purchaseLimits[i].sp) + "个");
                if (GameActivity.modeByte == 2) {
                    this.stockLabels[i].setFont(FontCache.forSize(22));
                } else {
                    this.stockLabels[i].setFont(FontCache.forSize(16));
                }
                this.stockLabels[i].attachTo(this.nameLabels[i], 20, 36, 0, 5);
                // A transparent-looking button layer covers the card. It is hidden but still
                // receives the SelectItemAction set at the bottom of the loop, so it is the card's
                // hit target.
                this.overlaySprites[i] = new ScrollableImage(this.buttonBitmap);
                this.overlaySprites[i].setSize(245, 95);
                if (GameActivity.modeByte == 2) {
                    this.overlaySprites[i].setSize(this.pagePanel.getWidth() / 2 - 20, this.pagePanel.getHeight() / 3 - 10);
                }
                this.overlaySprites[i].setVisible(false);
                this.overlaySprites[i].attachTo(this.cardSprites[i], 20, 20, 0, 0);
                // An mp of 0 means the item has no daily count. The label is then replaced with a
                // VIP requirement, and sp is shown as the required VIP level.
                if (MallScreen.purchaseLimits[i].mp == 0) {
                    this.stockLabels[i].setText("<mark c=FF0000>vip" + MallScreen.purchaseLimits[i].sp + "</mark>可以购买");
                }
                // The order of addChild calls sets the stacking inside the row: card background
                // first, overlay last.
                this.itemPanels[i / 2].addChild(this.cardSprites[i]);
                this.itemPanels[i / 2].addChild(this.badgeSprites[i]);
                this.itemPanels[i / 2].addChild(this.frameSprites[i]);
                this.itemPanels[i / 2].addChild(this.iconSprites[i]);
                this.itemPanels[i / 2].addChild(this.subIconSprites[i]);
                this.itemPanels[i / 2].addChild(this.nameLabels[i]);
                this.itemPanels[i / 2].addChild(this.priceLabels[i]);
                this.itemPanels[i / 2].addChild(this.stockLabels[i]);
                this.itemPanels[i / 2].addChild(this.overlaySprites[i]);
                this.pagePanel.addItem(this.itemPanels[i / 2]);
            } else {
                this.cardSprites[i] = new ScrollableImage(this.smallCardBackground);
                this.cardSprites[i].setSize(250, 100);
                if (GameActivity.modeByte == 2) {
                    this.cardSprites[i].setSize(this.pagePanel.getWidth() / 2 - 10, this.pagePanel.getHeight() / 3);
                }
                if (GameActivity.modeByte == 2) {
                    // For odd i, i - i / 2 - i % 2 equals i / 2, so the card joins its even
                    // neighbour's row. For example, i = 3 gives 3 - 1 - 1 = 1. The card is shifted
                    // right by half the list width, or by 250 in the base layout.
                    this.cardSprites[i].attachTo(this.itemPanels[i - i / 2 - i % 2], 20, 20, this.pagePanel.getWidth() / 2, 0);
                } else {
                    this.cardSprites[i].attachTo(this.itemPanels[i - i / 2 - i % 2], 20, 20, 250, 0);
                }
                this.badgeSprites[i] = new ScrollableImage(this.hotBadgeBitmap);
                this.badgeSprites[i].attachTo(this.cardSprites[i], 24, 24, -10, 10);
                if (this.items[i].groupId == 0) {
                    this.badgeSprites[i].setVisible(false);
                } else if (this.items[i].sortOrder == 1) {
                    this.badgeSprites[i].setImage(this.discountBadgeBitmap, true);
                } else if (this.items[i].sortOrder == 2) {
                    this.badgeSprites[i].setImage(this.hotBadgeBitmap, true);
                } else if (this.items[i].sortOrder == 3) {
                    this.badgeSprites[i].setImage(this.xpBadgeBitmap, true);
                }
                IconManager.getInstance();
                this.iconBitmaps[i] = IconManager.getIndexedIcon(this.items[i].rank);
                this.iconSprites[i] = new ScrollableImage(this.iconBitmaps[i]);
                this.iconSprites[i].attachTo(this.cardSprites[i], 20, 20, 0, 0);
                this.frameSprites[i] = new ScrollableImage(this.frameBitmap);
                if (GameActivity.modeByte == 2) {
                    this.frameSprites[i].setSize(GameActivity.screenWidth * 64 / 800, GameActivity.screenHeight * 64 / 480);
                }
                this.frameSprites[i].attachTo(this.iconSprites[i], 3, 3, 0, 0);
                IconManager.getInstance();
                this.subIconBitmaps[i] = IconManager.getBigIcon(this.items[i].quality);
                this.subIconSprites[i] = new ScrollableImage(this.subIconBitmaps[i]);
                this.subIconSprites[i].attachTo(this.iconSprites[i], 3, 3, 0, 0);
                this.nameLabels[i] = new TextArea("<mark c=55FF00>" + this.items[i].description + "</mark>");
                if (GameActivity.modeByte == 2) {
                    this.nameLabels[i].setFont(FontCache.forSize(22));
                } else {
                    this.nameLabels[i].setFont(FontCache.forSize(16));
                }
                if (GameActivity.modeByte == 2) {
                    this.nameLabels[i].attachTo(this.frameSprites[i], 20, 24, 30, 20);
                } else {
                    this.nameLabels[i].attachTo(this.frameSprites[i], 20, 24, 10, 10);
                }
                this.priceLabels[i] = new TextArea(String.valueOf(this.items[i].hpBonus) + "<mark c=55FF00>元宝</mark>");
                if (GameActivity.modeByte == 2) {
                    this.priceLabels[i].setFont(FontCache.forSize(24));
                } else {
                    this.priceLabels[i].setFont(FontCache.forSize(18));
                }
                this.priceLabels[i].attachTo(this.cardSprites[i], 40, 40, -10, -10);
                this.stockLabels[i] = new TextArea("今天还可以购买"
                        + (MallScreen.purchaseLimits[i].mp - MallScreen.purchaseLimits[i].sp) + "个");
                if (GameActivity.modeByte == 2) {
                    this.stockLabels[i].setFont(FontCache.forSize(22));
                } else {
                    this.stockLabels[i].setFont(FontCache.forSize(16));
                }
                this.stockLabels[i].attachTo(this.nameLabels[i], 20, 36, 0, 5);
                this.overlaySprites[i] = new ScrollableImage(this.buttonBitmap);
                this.overlaySprites[i].setSize(245, 95);
                if (GameActivity.modeByte == 2) {
                    this.overlaySprites[i].setSize(this.pagePanel.getWidth() / 2 - 20, this.pagePanel.getHeight() / 3 - 10);
                }
                this.overlaySprites[i].setVisible(false);
                this.overlaySprites[i].attachTo(this.cardSprites[i], 20, 20, 0, 0);
                if (MallScreen.purchaseLimits[i].mp == 0) {
                    this.stockLabels[i].setText("<mark c=FF0000>vip" + MallScreen.purchaseLimits[i].sp + "</mark>可以购买");
                }
                this.itemPanels[i - i / 2 - i % 2].addChild(this.cardSprites[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.badgeSprites[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.frameSprites[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.iconSprites[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.subIconSprites[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.nameLabels[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.priceLabels[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.stockLabels[i]);
                this.itemPanels[i - i / 2 - i % 2].addChild(this.overlaySprites[i]);
            }
            // Each slot gets its own action carrying its index, so a tap reports which item in
            // items was chosen.
            this.overlaySprites[i].setClickListener(new SelectItemAction(this, i));
        }
    }

    /**
     * 构建限时折扣商品列表。
     */
    private void buildTimedItemPanels() {
        // Rebuilds the timed-offer rows from timedItems and timedItemCount. It requires timedItems
        // to hold at least timedItemCount entries. Only remainLabels and timeLabels are kept as
        // fields, because readTimedItems and updateCountdowns rewrite their text later. The other
        // widget arrays are local and are reached only through the panel tree.
        if (this.listPanel != null) {
            this.listPanel.clear();
            Panel[] panels = new Panel[this.timedItemCount];
            ScrollableImage[] backgrounds = new ScrollableImage[this.timedItemCount];
            Bitmap[] frameBitmaps = new Bitmap[this.timedItemCount];
            ScrollableImage[] frameImages = new ScrollableImage[this.timedItemCount];
            Bitmap[] icons = new Bitmap[this.timedItemCount];
            ScrollableImage[] iconImages = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] borders = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] flashSaleImages = new ScrollableImage[this.timedItemCount];
            this.remainLabels = new TextArea[this.timedItemCount];
            TextArea[] nameTexts = new TextArea[this.timedItemCount];
            TextArea[] limitTexts = new TextArea[this.timedItemCount];
            TextArea[] originalPriceTexts = new TextArea[this.timedItemCount];
            TextArea[] salePriceTexts = new TextArea[this.timedItemCount];
            ScrollableImage[] originalGoldImages = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] saleGoldImages = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] salePriceImages = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] originalPriceImages = new ScrollableImage[this.timedItemCount];
            ScrollableImage[] timeLeftImages = new ScrollableImage[this.timedItemCount];
            this.timeLabels = new TextArea[this.timedItemCount];
            for (int i = 0; i < this.timedItemCount; i++) {
                panels[i] = new Panel();
                // Each row is a third of the list's height, so three offers are visible at once.
                panels[i].setSize(this.listPanel.getWidth(), this.listPanel.getHeight() / 3);
                backgrounds[i] = new ScrollableImage(this.smallCardBackground);
                backgrounds[i].attachTo(panels[i], 3, 3);
                backgrounds[i].setSize(panels[i].getWidth(), panels[i].getHeight());
                backgrounds[i].setTouchable(false);
                IconManager.getInstance();
                // pageIndex selects the frame icon and rewardId the large item icon drawn inside
                // it.
                frameBitmaps[i] = IconManager.getIndexedIcon(this.timedItems[i].pageIndex);
                frameImages[i] = new ScrollableImage(frameBitmaps[i]);
                frameImages[i].attachTo(panels[i], 20, 20);
                borders[i] = new ScrollableImage(this.frameBitmap);
                borders[i].setSize(frameImages[i].getWidth(), frameImages[i].getHeight());
                borders[i].attachTo(panels[i], 20, 20);
                IconManager.getInstance();
                icons[i] = IconManager.getBigIcon(this.timedItems[i].rewardId);
                iconImages[i] = new ScrollableImage(icons[i]);
                iconImages[i].attachTo(frameImages[i], 3, 3);
                flashSaleImages[i] = new ScrollableImage(this.flashSaleIcon);
                flashSaleImages[i].attachTo(panels[i], 24, 24);
                limitTexts[i] = new TextArea("<mark c=00FF00>限" + this.timedItems[i].stepA + "个</mark>");
                switch (GameActivity.modeByte) {
                    case 2:
                        limitTexts[i].setFont(FontCache.forSize(21));
                        break;
                    default:
                        limitTexts[i].setFont(FontCache.forSize(14));
                        break;
                }
                limitTexts[i].attachTo(panels[i], 40, 40, -3, -3);
                // Remaining count is stepA minus stepB. For stepA 5 and stepB 2 the label reads 3.
                // When stepB reaches or passes stepA, the label is forced to a red 0 instead of
                // showing 0 or a negative number.
                this.remainLabels[i] = new TextArea("剩<mark c=00FF00>" + (this.timedItems[i].stepA - this.timedItems[i].stepB) + "</mark>个");
                if (this.timedItems[i].stepA <= this.timedItems[i].stepB) {
                    this.remainLabels[i].setText("剩<mark c=FF0000>0</mark>个");
                }
                switch (GameActivity.modeByte) {
                    case 2:
                        this.remainLabels[i].setFont(FontCache.forSize(21));
                        break;
                    default:
                        this.remainLabels[i].setFont(FontCache.forSize(14));
                        break;
                }
                this.remainLabels[i].attachTo(frameImages[i], 33, 33);
                // The name colour comes from BagPanel.getColorHex for the offer's rewardType.
                nameTexts[i] = new TextArea("<mark c=" + BagPanel.getColorHex((int) this.timedItems[i].rewardType) + ">" + this.timedItems[i].content + "</mark>");
                switch (GameActivity.modeByte) {
                    case 2:
                        nameTexts[i].setFont(FontCache.forSize(24));
                        break;
                    default:
                        nameTexts[i].setFont(FontCache.forSize(16));
                        break;
                }
                nameTexts[i].attachTo(frameImages[i], 20, 24, 10, frameImages[i].getHeight() / 8);
                originalPriceImages[i] = new ScrollableImage(this.originalPriceIcon);
                originalPriceImages[i].attachTo(nameTexts[i], 20, 36, 0, 2);
                // amount sits next to the original-price icon and extraValue next to the
                // sale-price icon. showItemDetail charges extraValue for a timed offer.
                originalPriceTexts[i] = new TextArea("  " + this.timedItems[i].amount);
                originalPriceTexts[i].attachTo(originalPriceImages[i], 6, 10);
                originalGoldImages[i] = new ScrollableImage(this.goldIcon);
                originalGoldImages[i].attachTo(originalPriceTexts[i], 6, 10);
                salePriceImages[i] = new ScrollableImage(this.salePriceIcon);
                salePriceImages[i].attachTo(originalPriceImages[i], 20, 36, 0, 2);
                salePriceTexts[i] = new TextArea("  " + this.timedItems[i].extraValue);
                salePriceTexts[i].attachTo(salePriceImages[i], 6, 10);
                saleGoldImages[i] = new ScrollableImage(this.goldIcon);
                saleGoldImages[i].attachTo(salePriceTexts[i], 6, 10);
                timeLeftImages[i] = new ScrollableImage(this.timeLeftIcon);
                timeLeftImages[i].attachTo(panels[i], 36, 36, 2, -5);
                // Starts empty; updateCountdowns fills it with the time left.
                this.timeLabels[i] = new TextArea("");
                switch (GameActivity.modeByte) {
                    case 2:
                        this.timeLabels[i].setFont(FontCache.forSize(24));
                        break;
                    default:
                        this.timeLabels[i].setFont(FontCache.forSize(16));
                        break;
                }
                this.timeLabels[i].attachTo(timeLeftImages[i], 6, 10);
                // The listener is set on the whole list, not on each row, so the same action
                // replaces itself on every iteration and handles taps on any row.
                this.listPanel.setClickListener(new TimedItemSelectAction(this));
                panels[i].addChild(backgrounds[i]);
                panels[i].addChild(borders[i]);
                panels[i].addChild(frameImages[i]);
                panels[i].addChild(iconImages[i]);
                panels[i].addChild(this.remainLabels[i]);
                panels[i].addChild(flashSaleImages[i]);
                panels[i].addChild(limitTexts[i]);
                panels[i].addChild(nameTexts[i]);
                panels[i].addChild(originalPriceImages[i]);
                panels[i].addChild(salePriceImages[i]);
                panels[i].addChild(timeLeftImages[i]);
                panels[i].addChild(originalPriceTexts[i]);
                panels[i].addChild(salePriceTexts[i]);
                panels[i].addChild(originalGoldImages[i]);
                panels[i].addChild(saleGoldImages[i]);
                panels[i].addChild(this.timeLabels[i]);
                this.listPanel.addItem(panels[i]);
            }
        }
    }

    /**
     * 服务器返回的购买限制信息：mp=每日限购数量，sp=已购买数量。
     */
    public static Triple[] purchaseLimits;

    /**
     * Releases lock 1018 and consumes one sub-type byte. No byte value has its own branch, so any
     * value falls to default, and a read failure is only logged.
     */
    public static void onShopPacket(final DataInputStream dataInputStream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1018));
        try {
            switch (dataInputStream.readByte()) {
                default:
                    break;
            }
        } catch (Exception ex) {
            Util.printException(ex);
        }
    }

    /**
     * Loads every bitmap the builders and popups use. The builders pass these fields straight to
     * widgets, so this must run before open, showNewYearEvent or any reply handler builds UI.
     */
    public final void loadImages() {
        this.backIconBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.dialogBackground = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
        this.titleBitmap = UiManager.loadImage("/img/newui/shangcheng.gnp");
        this.buttonBitmapLarge = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonHoverBitmap = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.tabSelectedBitmap = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
        this.tabNormalBitmap = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
        this.entranceBitmap = UiManager.loadImage("/img/newui/shangchengmn_1.gnp");
        this.goldIconBitmapA = UiManager.loadImage("/img/newui/shangchengyuanbao3.gnp");
        this.goldIconBitmapB = UiManager.loadImage("/img/newui/shangchengyuanbao1.gnp");
        this.smallCardBackground = UiManager.loadImage("/img/newui/xiaobeijing_1.gnp");
        this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_2.gnp");
        this.prevPageBitmap = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        this.nextPageBitmap = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        this.itemSlotBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
        this.hotBadgeBitmap = UiManager.loadImage("/img/newui/shangchengrm_1.gnp");
        this.xpBadgeBitmap = UiManager.loadImage("/img/newui/shangchengxp_1.gnp");
        this.discountBadgeBitmap = UiManager.loadImage("/img/newui/shangchengdz_1.gnp");
        this.frameBitmap = UiManager.loadImage("/img/icon/64X64kuangzi.gnp");
        this.flashSaleIcon = UiManager.loadImage("/img/newui/qiang_1.gnp");
        this.discountBadge = UiManager.loadImage("/img/newui/xianshidazhe_1.gnp");
        this.originalPriceIcon = UiManager.loadImage("/img/newui/yuanjia_1.gnp");
        this.salePriceIcon = UiManager.loadImage("/img/newui/xianjia_1.gnp");
        this.timeLeftIcon = UiManager.loadImage("/img/newui/shengyushijian_1.gnp");
        this.goldIcon = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
    }

    /**
     * Asks for the mall's first page (60023 with tab 1, page 0); the reply opens the screen.
     */
    public final void open() {
        GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1, (byte) 0);
    }

    /**
     * Mode 0 closes the whole mall; mode 1 closes only the buy window. Any other byte does
     * nothing.
     */
    public final void setBuyWindowState(final byte b) {
        if (b == 0) {
            // Clearing initialized and loadState makes the next readTimedItems call rebuild the
            // full screen instead of only refreshing the grid.
            this.initialized = false;
            this.loadState = 0;
            ControlManager.getSharedInstance().removeControl(this.mainPanel);
            this.timerEnabled = false;
        } else if (b == 1) {
            ControlManager.getSharedInstance().removeControl(this.buyWindow);
            // Restores the default quantity so the next buy window opens at 1 unless
            // showItemDetail changes it.
            this.buyState = 1;
        }
    }

    /**
     * Reads the VIP level, a byte count and then, per item, three limit bytes (hp, mp, sp), a long
     * id, name and description strings, quality and rank shorts, an int price, a sort-order byte
     * and a group byte, followed by a recharge-state byte. items and slotCount are assigned only
     * after the whole list has parsed. Any exception is logged.
     */
    public final void readItemList(final DataInputStream dataInputStream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1018));
        dataInputStream.toString();
        Util.reset();
        try {
            this.vipLevel = dataInputStream.readByte();
            final byte value = dataInputStream.readByte();
            // The count is a signed byte, so at most 127 items. A negative value throws when the
            // array is created, and the outer catch logs it before either array is replaced.
            final Item[] items = new Item[value];
            MallScreen.purchaseLimits = new Triple[value];
            for (int i = 0; i < value; ++i) {
                final Triple triple=new Triple();
                items[i]=new Item();
                triple.hp = dataInputStream.readByte();
                triple.mp = dataInputStream.readByte();
                triple.sp = dataInputStream.readByte();
                items[i].serverId = dataInputStream.readLong();
                items[i].name = dataInputStream.readUTF();
                items[i].description = dataInputStream.readUTF();
                items[i].quality = dataInputStream.readShort();
                items[i].rank = dataInputStream.readShort();
                items[i].hpBonus = dataInputStream.readInt();
                items[i].sortOrder = dataInputStream.readByte();
                items[i].groupId = dataInputStream.readByte();
                // Every item from this packet starts with both flags set to true.
                items[i].hideOverlay=true;
                items[i].hideBadge=true;
                MallScreen.purchaseLimits[i]=triple;
            }
            this.rechargeState = dataInputStream.readByte();
            this.items = items;
            this.slotCount = value;
            final PacketSender getKeyState = GameActivity.getInstance().getKeyState();
            final String channelName = this.channelName;
            // Sends 1306 only while 1018 is not locked. The reply handlers in this class
            // (readItemList, readTimedItems, showItemDetail, onShopPacket) unlock it on entry, so
            // the lock covers the period until one of them runs.
            if (!getKeyState.isLocked(Integer.valueOf(1018))) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    dataOutputStream.writeUTF(channelName);
                    // The lock is recorded before the packet is handed to the connection. An
                    // IOException before this point leaves 1018 unlocked.
                    getKeyState.recordLock(Integer.valueOf(1018));
                    GameActivity.getInstance().getConnection().sendPacket(1306, byteArrayOutputStream.toByteArray());
                    Util.reset();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                }
                catch (IOException e2) {
                    Util.printException(e2);
                }
            }
        } catch (Exception e3) {
            Util.printException(e3);
        }
    }

    /**
     * Parallel to timedItems, created by buildTimedItemPanels and rewritten by updateCountdowns
     * and readTimedItems.
     */
    TextArea[] timeLabels;
    TextArea[] remainLabels;

    /**
     * Rewrites each timed offer's countdown from its startTime, which is treated as the sale's end
     * in milliseconds. The method does nothing until timerEnabled is set, which readTimedItems
     * does only after the labels exist.
     */
    public final void updateCountdowns() {
        if (this.timerEnabled) {
            final long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < this.timedItemCount; ++i) {
                // Seconds left are split into hours, minutes and seconds without zero padding. For
                // example, 3725 s shows as 1:2:5. When the count reaches zero or goes below it,
                // the text is replaced by a sale-ended message.
                final long n = (this.timedItems[i].startTime - currentTimeMillis) / 1000L;
                final int n2 = (int) n / 3600;
                final int n3 = (int) n % 3600 / 60;
                final int n4 = (int) n % 3600 % 60;
                this.timeLabels[i].setText("  " + n2 + ":" + n3 + ":" + n4);
                if (n <= 0L) {
                    this.timeLabels[i].setText("  打折结束");
                }
            }
        }
    }

    /**
     * Reads one Item and routes it by which root control is currently registered. If the mall is
     * shown, it builds the buy window; otherwise it hands the item to the rank screen, or builds
     * an exchange dialog for the shop screen. Lock 1018 is released first. Any exception is
     * logged, and nothing after the failing step runs.
     */
    public final void showItemDetail(final DataInputStream dataInputStream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1018));
        try {
            Item item=new Item();
            item=Item.readFrom(dataInputStream);
            if (ControlManager.getSharedInstance().containsControl(this.mainPanel)) {
                // Chooses the starting quantity from the remaining stock. For a grid item, mp 5
                // and sp 5 give 0; for a timed offer, stepA 3 and stepB 1 give 1.
                if(!this.fromTradeList){
                    if(this.currentLimit!=null)
                    {
                        if(this.currentLimit.mp>this.currentLimit.sp)
                        {
                            this.buyState=1;
                        }else{
                            this.buyState=0;
                        }
                    }
                }else{
                    if(this.timedItems[this.selectedIndex].stepA-this.timedItems[this.selectedIndex].stepB>0){
                        this.buyState=1;
                    }else{
                        this.buyState=0;
                    }
                }
                // A new window and new child widgets are created on every call, so the fields
                // always point at the latest buy window that setBuyWindowState(1) will remove.
                this.buyWindow = new Container((byte) 3, (byte) 0);
                this.buyWindow.setHideOnOutsideTouch(true);
                this.buyTitle = new TitleFrame("购买", this.buyWindow);
                (this.buyCloseSprite = new ScrollableImage(this.backIconBitmap)).attachTo(this.buyTitle, 10, 10);
                this.buyInnerBox = new FramePanel(this.dialogBackground, this.buyWindow.getWidth(), this.buyWindow.getHeight());
                this.buyInnerBox.attachTo(this.buyWindow, 3, 3, 0, 0);
                this.buyWindow.addChild(this.buyInnerBox);
                if(GameActivity.modeByte==2){
                    // In mode 2 the detail list spans the window width minus 50 at a height of
                    // 400; otherwise it is a fixed 300 by 300.
                    this.buyInfoPanel = new ScrollList(this.buyWindow.getWidth() - 50, 400);
                }else {
                    this.buyInfoPanel = new ScrollList(300, 300);
                }
                this.buyInfoPanel.setShowSelection(false);
                this.buyInfoPanel.attachTo(this.buyTitle, 20, 36, 30, 10);
                this.buyDetailPanel = new Panel();
                IconManager.getInstance();
                Bitmap bigIcon;
                bigIcon = IconManager.getBigIcon(item.quality);
                ImageItem imageDescription = new ImageItem(bigIcon);
                this.buyDetailPanel.addChild(imageDescription);
                imageDescription.attachTo(this.buyDetailPanel, 20, 20, 0, 0);
                // lastRow is the anchor for the next detail line. Each optional row attaches below
                // lastRow and then becomes the new lastRow, so rows stack in the order added and
                // skipped rows leave no gap.
                this.lastRow = null;
                String description = "<mark c=" + BagPanel.getColorHex(item.tier) + ">" + item.description + "</mark>";
                // Equipment (kind 1) with a positive setId gets its level name appended to the
                // title.
                if (item.kind == 1 && ((EquipItem) item).setId > 0) {
                    description = String.valueOf(description) + "<mark c=FFBB11>(" + EquipItem.getLevelName(((EquipItem) item).setId) + ")</mark>";
                }
                final TextArea nameLabel=new TextArea(description,200);
                nameLabel.attachTo(imageDescription,6,10,20,0);
                this.buyDetailPanel.addChild(nameLabel);
                String s3 = "item.m_type=" + item.kind + "item.m_subtype=" + item.subKind;
                Util.reset();
                String typeLabel="<mark c=FFBB11>类别：</mark>";
                // Guards both dimensions of categoryNames before indexing. If either index is out
                // of range, only the category heading is shown.
                if(categoryNames.length>item.kind-1 && categoryNames[item.kind-1].length>item.subKind){
                    typeLabel+=categoryNames[item.kind-1][item.subKind];
                }
                // badgeMode 1 marks the item as already bound, badgeMode 0 names its bind rule
                // from bindTypeNames, and any other value adds nothing.
                if(item.badgeMode==1){
                    typeLabel+="  已绑定";
                }else if(item.badgeMode==0){
                    typeLabel+="  "+bindTypeNames[item.category];
                }
                TextArea typeName = new TextArea(typeLabel,200);
                typeName.attachTo(imageDescription, 20, 36, 0, 20);
                this.buyDetailPanel.addChild(typeName);
                this.lastRow = typeName;

                if(item.kind==1 && ((EquipItem)item).enhanceLevel>0){
                    TextArea tvbjzf=new TextArea("<mark c=FFBB11>装备评分:</mark>"+((EquipItem)item).enhanceLevel,200);
                    tvbjzf.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(tvbjzf);
                    this.lastRow = tvbjzf;
                }

                // Builds the usage-limit line from a minimum level (critBonus), a maximum level
                // (dodgeBonus) and a profession index (requiredLevel). For example, critBonus 30
                // with the other two at 0 yields a line saying level 30 and above. The profession
                // is appended only when requiredLevel is positive and is shown in red when locked.
                String value="<mark c=FFBB11>使用限制:</mark>";
                if (item.critBonus > 0) {
                    value="<mark c=FFBB11>使用限制:</mark>"+item.critBonus+"级以上使用";
                }

                if (item.dodgeBonus > 0) {
                    value+=(item.dodgeBonus+"级以下使用");
                }
                String roleText = "   "+PlayerRole.PROFESSION_NAMES[item.requiredLevel];
                if (item.locked) {
                    roleText = "<mark c=FF3300>"+roleText+"</mark>";
                }
                if (item.requiredLevel > 0 ) {
                    value = value+roleText;
                }
                // Adds the row only if something was appended after the bare heading.
                if(!value.trim().equals("<mark c=FFBB11>使用限制:</mark>"))
                {
                    TextArea lastlist = new TextArea(value,200);
                    lastlist.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(lastlist);
                    this.lastRow = lastlist;
                }
                if(item.kind==1 && ((EquipItem)item).durability!=0){
                    String dur = "<mark c=FFBB11>耐久值：</mark>" + ((EquipItem)item).durability+"/"+((EquipItem)item).maxDurability ;
                    TextArea duration = new TextArea(dur, 200);
                    duration.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(duration);
                    this.lastRow = duration;
                }
                // Covers attribute slots 7 to 10 of an equipment item, showing the base value from
                // attrValuesA and any bonus from attrValuesB: positive bonuses in gold with a plus
                // sign, negative ones in red. A backtick follows each shown entry except slot
                // 10's.
                if (item.kind == 1) {
                    String attr="";
                    for (int i = 0; i < 4; i++) {
                        if (((EquipItem)item).attrValuesA[i + 7] != 0) {
                            attr += "<mark c=FFBB11>" + AttributeNames.names[i + 7] + "：</mark>";
                            attr += ((EquipItem)item).attrValuesA[i+7];
                            if(((EquipItem)item).attrValuesB[i+7]>0){
                                attr += "    <mark c=FFBB11>+"+((EquipItem)item).attrValuesB[i+7]+"</mark>";
                            }else if(((EquipItem)item).attrValuesB[i+7]<0){
                                attr += "    <mark c=FF3300>" +((EquipItem)item).attrValuesB[i+7]+"</mark>";
                            }
                            if(i!=3){
                                attr += "`";
                            }
                        }
                    }
                    if(!attr.equals("")){
                        TextArea extraAttr = new TextArea(attr, 200);
                        extraAttr.attachTo(this.lastRow, 20, 36, 0, 5);
                        this.buyDetailPanel.addChild(extraAttr);
                        this.lastRow = extraAttr;
                    }
                    // Gems are placed in two columns. Even-indexed gems go below lastRow and
                    // become the new anchor, and odd-indexed gems sit 100 px to the right of the
                    // gem before them. With gemCount 3, gems 0 and 1 share the first line and gem
                    // 2 starts the second.
                    if(((EquipItem)item).gemCount>0){
                        ScrollableImage[] spr=new ScrollableImage[((EquipItem)item).gemCount];
                        for(int i=0;i<spr.length;i++){
                            spr[i]=new ScrollableImage(((EquipItem)item).gemBadges[i]);
                            TextArea ta=new TextArea("<mark c=FFBB11> "+((EquipItem)item).describeGemAttr(i)+ "</mark>");
                            if(i%2==0){
                                spr[i].attachTo(this.lastRow, 20, 36, 0, 5);
                                this.lastRow=spr[i];
                            }else{
                                spr[i].attachTo(spr[i-1], 6, 10, 100, 0);
                            }
                            ta.attachTo(spr[i], 6, 10, 5, 0);
                            this.buyDetailPanel.addChild(spr[i]);
                            this.buyDetailPanel.addChild(ta);
                        }
                    }
                }
                // Lists the remaining attribute slots, 0 to 6 and 11 onwards, so slots 7 to 10
                // shown above are not repeated. Positive values are green with a plus sign,
                // negative values grey, and zeros are skipped.
                if (item.kind == 1) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < ((EquipItem)item).attrValuesA.length; i++) {
                        if(i<=6||i>=11){
                            if (((EquipItem)item).attrValuesA[i] > 0) {
                                sb.append("<mark c=00FF00>" + AttributeNames.names[i] + ":+" +((EquipItem)item).attrValuesA[i] + "</mark>`");
                            } else if (((EquipItem)item).attrValuesA[i] < 0) {
                                sb.append("<mark c=999999>" + AttributeNames.names[i] + ":" +((EquipItem)item).attrValuesA[i] + "</mark>`");
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        final TextArea textArea4 = new TextArea(sb.toString(),200);
                        textArea4.attachTo(this.lastRow, 20, 36, 0, 10);
                        this.buyDetailPanel.addChild(textArea4);
                        this.lastRow = textArea4;
                    }
                } else if (item.kind == 3) {
                    StringBuilder attrStr = new StringBuilder();
                    attrStr.append("<mark c=00FF00>" + AttributeNames.names[((MaterialItem)item).need] + ": +" +((MaterialItem)item).have+ "</mark>");
                    final TextArea extraAttr = new TextArea(attrStr.toString(),200);
                    extraAttr.attachTo(this.lastRow, 20, 36, 0, 10);
                    this.buyDetailPanel.addChild(extraAttr);
                    this.lastRow = extraAttr;

                }
                if (item.iconName != null && !item.iconName.equals("")) {
                    final TextArea textArea6 = new TextArea("<mark c=FFFFFF>" + item.iconName + "</mark>",200);
                    textArea6.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(textArea6);
                    this.lastRow = textArea6;
                }
                // Shows unbinds left over the total as minLevel - maxLevel out of minLevel. For
                // example, minLevel 3 and maxLevel 1 read 2/3.
                if(item.minLevel>0){
                    TextArea unbindCount = new TextArea("<mark c=FFBB11>解绑次数：</mark>" + (item.minLevel - item.maxLevel)+"/"+item.minLevel, 200);
                    unbindCount.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(unbindCount);
                    this.lastRow = unbindCount;
                }
                if (item.extraTime > 0L) {
                    final String s10 = "<mark c=FFBB11>限制时间：</mark>" + (item.extraTime > 0L ? BagPanel.formatDuration(item.extraTime, (byte) 0) : "无");
                    final TextArea lastDescription = new TextArea(s10,200);
                    lastDescription.attachTo(this.lastRow, 20, 36, 0, 5);
                    this.buyDetailPanel.addChild(lastDescription);
                    this.lastRow = lastDescription;
                }

                // The sale-price row always appears and uses attackBonus. An empty text row is
                // then placed below it as the final line of the detail panel.
                TextArea priceArea = new TextArea("<mark c=FFBB11>出售价格：</mark>" + item.attackBonus,200);
                priceArea.attachTo(this.lastRow, 20, 36, 0, 5);
                this.buyDetailPanel.addChild(priceArea);
                this.lastRow = priceArea;
                TextArea emptyArea = new TextArea("<mark c=FFFFFF></mark>",200);
                emptyArea.attachTo(this.lastRow, 20, 36, 0, 5);
                this.buyDetailPanel.addChild(emptyArea);
                this.buyInfoPanel.addItem(this.buyDetailPanel);
                this.buyButtonLabel = new TextArea("购买");
                if(GameActivity.modeByte==2){
                    this.buyButtonLabel.attachTo(this.buyInfoPanel, 20, 36, 10, 50);
                }else{
                    this.buyButtonLabel.attachTo(this.buyInfoPanel, 20, 36, 10, 10);
                }
                (this.prevPageSprite = new ScrollableImage(this.prevPageBitmap)).setClickListener(this.prevPageListener);
                if(GameActivity.modeByte==2){
                    this.prevPageSprite.attachTo(this.buyButtonLabel, 6, 10, 50, 0);
                }else{
                    this.prevPageSprite.attachTo(this.buyButtonLabel, 6, 10, 10, 0);
                }
                (this.quantityField = new TextField(100, this.buyButtonLabel.getWidth(), this.buyWindow)).setText("" + this.buyState);
                this.quantityField.setClickListener(this.quantityListener);
                this.quantityField.attachTo(this.prevPageSprite, 6, 10, 10, 0);
                (this.nextPageSprite = new ScrollableImage(this.nextPageBitmap)).setClickListener(this.nextPageListener);
                this.nextPageSprite.attachTo(this.quantityField, 6, 10, 10, 0);
                // Shows the unit price: hpBonus of the selected grid item, or extraValue of the
                // selected timed offer.
                if(!this.fromTradeList){
                    this.priceLabel = new TextArea("价格:" + this.selectedItem.hpBonus + "元宝",200);
                }else{
                    this.priceLabel = new TextArea("价格:" + this.timedItems[this.selectedIndex].extraValue + "元宝",200);
                }
                if(GameActivity.modeByte==2){
                    this.priceLabel.attachTo(this.buyButtonLabel, 20, 36, 0, 30);
                }else{
                    this.priceLabel.attachTo(this.buyButtonLabel, 20, 36, 0, 10);
                }

                (this.confirmBuyButton = new ButtonWidget("购买", this.buttonBitmap)).setClickListener(this.confirmBuyListener);
                this.confirmBuyButton.attachTo(this.buyWindow, 40, 40, -10, -10);
                this.buyWindow.addChild(this.buyTitle);
                this.buyWindow.addChild(this.buyCloseSprite);
                this.buyWindow.addChild(this.buyInfoPanel);
                this.buyWindow.addChild(this.prevPageSprite);
                this.buyWindow.addChild(this.buyButtonLabel);
                this.buyWindow.addChild(this.quantityField);
                this.buyWindow.addChild(this.nextPageSprite);
                this.buyWindow.addChild(this.priceLabel);
                this.buyWindow.addChild(this.confirmBuyButton);
                ControlManager.getSharedInstance().addControl(this.buyWindow);
                // The close sprite's listener is attached only after the window is registered with
                // ControlManager.
                this.buyCloseSprite.setClickListener(new UseItemAction(this));
            } else if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().rank.rootPanel)) {
                UiManager.getInstance().rank.showItemDetail(item);
            } else if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().shop.rootPanel)) {
                final ScrapScreen shop = UiManager.getInstance().shop;
                // Builds a new exchange dialog on the shop screen's fields. The fragment cost is
                // read from shop.items[selectedTab][selectedIndex].stepC, so the shop's selection
                // must already point at the item being exchanged.
                if (item != null) {
                    shop.exchangeRequest = null;
                    if (item instanceof Item) {
                        shop.exchangeRequest = item;
                        shop.previousScene = new Container((byte) 3, (byte) 0);
                        shop.previousScene.setHideOnOutsideTouch(false);
                        TitleFrame exchangeTitle = new TitleFrame("兑换", shop.previousScene);
                        ScrollableImage closeImage = new ScrollableImage(shop.closeBitmap);
                        closeImage.setClickListener(new ExchangeCloseAction(shop));
                        closeImage.attachTo(exchangeTitle, 10, 10);
                        closeImage.setPadding(20, 20);
                        FramePanel outerBox = new FramePanel(shop.previousScene.getWidth() - 20, shop.previousScene.getHeight() - 40);
                        outerBox.attachTo(shop.previousScene, 3, 3);
                        FramePanel innerBox = new FramePanel(outerBox.getWidth() - 20, outerBox.getHeight() / 3 * 2);
                        innerBox.attachTo(outerBox, 20, 20, 10, 10);
                        ScrollList detailList = new ScrollList(innerBox.getWidth() - 20, innerBox.getHeight() - 20);
                        detailList.attachTo(innerBox, 3, 3);
                        Panel detailPanel = new Panel();
                        UiManager.getInstance().itemTips.addItemDetailsWithMode(detailPanel, 0, detailList.getWidth(), shop.exchangeRequest, (byte) 0);
                        detailList.addItem(detailPanel);
                        TextArea costLabel = new TextArea("消耗碎片数量："
                                + shop.items[shop.selectedTab][shop.selectedIndex].stepC);
                        costLabel.attachTo(outerBox, 36, 36, 20, -20);
                        ButtonWidget exchangeButton = new ButtonWidget("兑换", this.buttonBitmap);
                        exchangeButton.setClickListener(new ExchangeConfirmAction(shop));
                        exchangeButton.setPressedImage(this.buttonHoverBitmap);
                        exchangeButton.attachTo(outerBox, 40, 40, -20, -20);
                        shop.previousScene.addChild(exchangeTitle);
                        shop.previousScene.addChild(closeImage);
                        shop.previousScene.addChild(outerBox);
                        shop.previousScene.addChild(innerBox);
                        shop.previousScene.addChild(detailList);
                        shop.previousScene.addChild(costLabel);
                        shop.previousScene.addChild(exchangeButton);
                        ControlManager.getSharedInstance().addControl(shop.previousScene);
                    }
                }
            }
        } catch (Exception ex2) {
            Util.printException(ex2);
        }
    }

    /**
     * Reads a result code and shows the matching message. Codes 1 to 3 carry one extra byte that
     * is read and discarded, code 4 carries the new bought count, and unknown codes are ignored. A
     * read failure is logged.
     */
    public final void handleBuyResult(final DataInputStream dataInputStream) {
        try {
            switch (dataInputStream.readByte()) {
                case 0:
                    GameActivity.getInstance().handleMessage(2, "未知错误");
                    break;
                case 1: {
                    dataInputStream.readByte();
                    GameActivity.getInstance().handleMessage(2, "元宝不够买的数量");
                    final ConfirmDialog addDonate = new ConfirmDialog("提示窗口", "是否现在进行充值，取得vip资格？");
                    // When the buyer lacks enough currency, a recharge prompt is added inside
                    // mainPanel, so the mall must still be open.
                    this.mainPanel.addChild(addDonate);
                    addDonate.setClickListener(new RechargePromptAction(this, addDonate));
                    break;
                    }
                case 2: {
                    dataInputStream.readByte();
                    GameActivity.getInstance().handleMessage(2, "vip级别不够");
                    break;
                    }

                case 3: {
                    dataInputStream.readByte();
                    GameActivity.getInstance().handleMessage(2, "当前vip等级不够买这么多道具");
                    break;
                    }
                case 4: {
                    final byte b5 = dataInputStream.readByte();
                    // Stores the server's bought count for the row at selectedRow and recomputes
                    // the stock text. With mp 5 and a returned 3, it reads 2 left. The gold label
                    // is refreshed from stage.gold, not from this packet.
                    MallScreen.purchaseLimits[this.selectedRow].sp=b5;
                    this.stockLabels[this.selectedRow].setText("今天还可以购买"+(MallScreen.purchaseLimits[this.selectedRow].mp-b5)+"个");
                    this.goldLabel.setText("当前元宝："+ GameActivity.getInstance().stage.gold);
                    GameActivity.getInstance().handleMessage(2, "成功");
                    break;
                    }
                case 5:
                    GameActivity.getInstance().handleMessage(2, "购买次数用尽，明天继续购买");
                    break;
                case 6:
                    GameActivity.getInstance().handleMessage(2, "背包已满！");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Util.printException(ex);
        }
    }

    /**
     * Per-slot arrays rebuilt by buildItemPanels; stockLabels is also updated in place by
     * handleBuyResult.
     */
    private ScrollableImage[] iconSprites;
    private ScrollableImage[] subIconSprites;
    private Bitmap[] iconBitmaps;
    private Bitmap[] subIconBitmaps;
    private TextArea[] nameLabels;
    private TextArea[] priceLabels;
    private TextArea[] stockLabels;
    private Panel[]itemPanels;

    /**
     * 读取限时折扣商品列表，并打开或刷新商城页面。
     */
    public final void readTimedItems(final DataInputStream dataInputStream) {
        // Releasing 1018 first clears the lock that readItemList records when it sends 1306, so a
        // later readItemList can request again.
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1018));
        try {
            // Wire format: a status string, an int count, then per offer two strings, rewardId and
            // pageIndex shorts, a rewardType byte, amount and extraValue ints, a startTime long,
            // and stepA and stepB ints.
            this.statusText=dataInputStream.readUTF();
            final int timedItemCount = this.timedItemCount = dataInputStream.readInt();
            this.timedItems = new MailItem[this.timedItemCount];
            for (int i = 0; i < timedItemCount; ++i)
            {
                MailItem timeItem=new MailItem();
                timeItem.title=dataInputStream.readUTF();
                timeItem.content=dataInputStream.readUTF();
                timeItem.rewardId=dataInputStream.readShort();
                timeItem.pageIndex=dataInputStream.readShort();
                timeItem.rewardType=dataInputStream.readByte();
                timeItem.amount = dataInputStream.readInt();
                timeItem.extraValue=dataInputStream.readInt();
                timeItem.startTime=dataInputStream.readLong();
                timeItem.stepA= dataInputStream.readInt();
                timeItem.stepB = dataInputStream.readInt();
                this.timedItems[i]=timeItem;
            }
            // loadState 0 means the screen is not open. Building or re-adding happens on the
            // shared instance from UiManager, and initialized ensures the widget tree is built
            // only once until setBuyWindowState(0) clears it.
            if (this.loadState == 0) {
                MallScreen mallScreen = UiManager.getInstance().map;
                mallScreen.timerEnabled = true;
                if(!mallScreen.initialized){
                    mallScreen.mainPanel = new Container((byte) 0,(byte)0);
                    mallScreen.mainPanel.setHideOnOutsideTouch(false);
                    mallScreen.headerButton = new TitleFrame("",mallScreen.mainPanel);
                    mallScreen.headerButton.setImage(mallScreen.titleBitmap, false);
                    mallScreen.backButton = new ScrollableImage(mallScreen.backIconBitmap);
                    mallScreen.backButton.setPadding(20, 20);
                    mallScreen.backButton.attachTo(mallScreen.headerButton, 10, 10);
                    mallScreen.leftPanel = new FramePanel(230, 340);
                    // Mode 2 scales the base 230x340 layout to the screen. At 800x480, screenWidth
                    // * 23 / 80 is 230 and screenHeight * 34 / 48 is 340, so the sizes match the
                    // base values there and grow in proportion elsewhere.
                    if(GameActivity.modeByte==2){
                        mallScreen.leftPanel.setSize(GameActivity.screenWidth*23/80,GameActivity.screenHeight*34/48);
                    }
                    mallScreen.leftPanel.setVisible(false);
                    mallScreen.leftPanel.setUseFillColor(false);
                    mallScreen.leftPanel.attachTo(mallScreen.mainPanel,6,6,0,0);
                    mallScreen.rightPanel = new FramePanel(530, 330);
                    if(GameActivity.modeByte==2){
                        mallScreen.rightPanel.setSize(GameActivity.screenWidth*53/80,GameActivity.screenHeight*33/48);
                    }
                    mallScreen.rightPanel.setVisible(false);
                    // The right panel is anchored to the left panel, and both are kept invisible,
                    // serving only as layout anchors and size sources.
                    mallScreen.rightPanel.attachTo(mallScreen.leftPanel,6,10,0,0);
                    mallScreen.rechargeButton = new ButtonWidget("充值",mallScreen.buttonBitmapLarge);
                    mallScreen.rechargeButton.setPressedImage(mallScreen.buttonHoverBitmap);
                    mallScreen.rechargeButton.attachTo(mallScreen.mainPanel,40,40,-50,0);
                    mallScreen.rechargeLogButton = new ButtonWidget("充值记录",mallScreen.buttonBitmapLarge);
                    mallScreen.rechargeLogButton.setPressedImage(mallScreen.buttonHoverBitmap);
                    mallScreen.rechargeLogButton.attachTo(mallScreen.rechargeButton,10,6,-20,0);
                    mallScreen.vipPrivilegeButton = new ButtonWidget("VIP特权", mallScreen.buttonBitmapLarge);
                    mallScreen.vipPrivilegeButton.setPressedImage(mallScreen.buttonHoverBitmap);
                    mallScreen.vipPrivilegeButton.attachTo(mallScreen.rechargeLogButton, 10, 6, -20,0);
                    mallScreen.goldLabel = new TextArea("当前元宝："+ GameActivity.getInstance().stage.gold,200);
                    mallScreen.goldLabel.attachTo(mallScreen.mainPanel, 36,36,10,0);
                    mallScreen.vipEntrySprite = new ScrollableImage(mallScreen.entranceBitmap);
                    mallScreen.vipEntrySprite.setTouchable(false);
                    mallScreen.vipEntrySprite.setVisible(false);
                    mallScreen.vipEntrySprite.setClickListener(mallScreen.closeListener);
                    mallScreen.vipEntrySprite.attachTo(mallScreen.leftPanel, 3, 3, 0, 0);
                    // The timed list takes the left panel's width and the entry bitmap's height,
                    // and sits 40 px below its anchor.
                    mallScreen.listPanel = new ScrollList(mallScreen.leftPanel.getWidth(),mallScreen.vipEntrySprite.getHeight());
                    mallScreen.listPanel.attachTo(mallScreen.leftPanel, 20,20,0,40);
                    mallScreen.discountSprite = new ScrollableImage(mallScreen.discountBadge);
                    mallScreen.discountSprite.attachTo(mallScreen.listPanel, 33, 17, 0, 10);
                    mallScreen.discountSprite.setTouchable(false);
                    mallScreen.vipEntryLabel = new TextArea("<mark c=0000FF> VIP入口</mark>");
                    mallScreen.vipEntryLabel.setVisible(false);
                    mallScreen.vipEntryLabel.attachTo(mallScreen.vipEntrySprite, 36, 36, 0, 0);
                    mallScreen.tabBar = new TabControl(mallScreen.tabNormalBitmap, mallScreen.tabSelectedBitmap, mallScreen.mainPanel.getWidth(), mallScreen.mainPanel.getHeight());
                    mallScreen.tabBar.attachTo(mallScreen.headerButton, 20, 36, 0, 0);
                    if(GameActivity.modeByte==2){
                        mallScreen.pagePanel = new ScrollList(mallScreen.rightPanel.getWidth(), mallScreen.rightPanel.getHeight());
                    }else{
                        mallScreen.pagePanel = new ScrollList(500, 300);
                    }
                    mallScreen.pagePanel.setShowSelection(false);
                    // The same pagePanel is attached to and added to every tab page. Whichever tab
                    // is selected shows the one list that buildItemPanels fills, and the last
                    // attachTo call in the loop sets its final anchor.
                    for (int i = 0; i < mallScreen.tabNames.length; ++i) {
                        mallScreen.tabButtons[i] = new TabPage();
                        mallScreen.tabButtons[i].setText2(mallScreen.tabNames[i]);
                        if(GameActivity.modeByte==2){
                            mallScreen.pagePanel.attachTo(mallScreen.tabButtons[i], 20, 20, 400, 0);
                        }else{
                            mallScreen.pagePanel.attachTo(mallScreen.tabButtons[i], 20, 20, 250, 0);
                        }
                        mallScreen.tabButtons[i].addChild(mallScreen.pagePanel);
                        mallScreen.tabBar.addTab(mallScreen.tabButtons[i]);
                    }
                    // Adjusts tab visibility by VIP level. Level 0 hides tab 0 and shows tab 3,
                    // level 1 ends with tab 0 visible, level 2 hides tab 0 and shows tab 1, and
                    // level 3 hides tab 0 and shows tab 2. Other levels leave the tabs as they
                    // are.
                    if (mallScreen.vipLevel == 0) {
                        mallScreen.tabButtons[0].setVisible2(false);
                        mallScreen.tabButtons[3].setVisible2(true);
                    } else if (mallScreen.vipLevel == 1) {
                        mallScreen.tabButtons[0].setVisible2(false);
                        mallScreen.tabButtons[0].setVisible2(true);
                    } else if (mallScreen.vipLevel == 2) {
                        mallScreen.tabButtons[0].setVisible2(false);
                        mallScreen.tabButtons[1].setVisible2(true);
                    } else if (mallScreen.vipLevel == 3) {
                        mallScreen.tabButtons[0].setVisible2(false);
                        mallScreen.tabButtons[2].setVisible2(true);
                    }
                    // The grid is filled before the container is registered, using items and
                    // slotCount from the last readItemList. The timed list is built after
                    // registration, once listPanel exists.
                    mallScreen.buildItemPanels();
                    mallScreen.mainPanel.addChild(mallScreen.leftPanel);
                    mallScreen.mainPanel.addChild(mallScreen.rightPanel);
                    mallScreen.mainPanel.addChild(mallScreen.headerButton);
                    mallScreen.mainPanel.addChild(mallScreen.backButton);
                    mallScreen.mainPanel.addChild(mallScreen.tabBar);
                    mallScreen.mainPanel.addChild(mallScreen.vipEntrySprite);
                    mallScreen.mainPanel.addChild(mallScreen.listPanel);
                    mallScreen.mainPanel.addChild(mallScreen.discountSprite);
                    mallScreen.mainPanel.addChild(mallScreen.vipEntryLabel);
                    mallScreen.mainPanel.addChild(mallScreen.vipPrivilegeButton);
                    mallScreen.mainPanel.addChild(mallScreen.rechargeLogButton);
                    mallScreen.mainPanel.addChild(mallScreen.rechargeButton);
                    mallScreen.mainPanel.addChild(mallScreen.goldLabel);
                    ControlManager.getSharedInstance().addControl(mallScreen.mainPanel);
                    // Listeners are bound after the container is added, and each action receives
                    // this shared instance.
                    mallScreen.backButton.setClickListener(new CloseDialogAction(mallScreen));
                    mallScreen.vipPrivilegeButton.setClickListener(new CloseAndOpenAction(mallScreen));
                    mallScreen.rechargeButton.setClickListener(new OpenRechargeAction(mallScreen));
                    mallScreen.rechargeLogButton.setClickListener(new SendPurchaseRequestAction(mallScreen));
                    mallScreen.tabBar.setClickListener(new CycleModeAction(mallScreen));
                    mallScreen.buildTimedItemPanels();
                    mallScreen.initialized=true;
                }else{
                    // When already built, showing the screen again just re-registers the kept
                    // container.
                    if(mallScreen.mainPanel!=null)
                    {
                        ControlManager.getSharedInstance().addControl(mallScreen.mainPanel);
                    }
                }
            } else {
                // Screen already open: the container is re-added if it was removed, and the grid
                // is rebuilt from the latest items. The timed rows are not rebuilt here; only
                // their counts are refreshed below.
                if (!ControlManager.getSharedInstance().containsControl(this.mainPanel) && this.mainPanel != null) {
                    ControlManager.getSharedInstance().addControl(this.mainPanel);
                }
                this.buildItemPanels();
            }
            // Marks the screen open, so later timed-offer packets take the refresh path until
            // setBuyWindowState(0) resets this.
            this.loadState = 1;
            if (this.timerEnabled) {
                // Refreshes the remaining counts with the same rule buildTimedItemPanels uses,
                // stepA - stepB with a red 0 once stepB reaches stepA. It writes into the existing
                // remainLabels, which must hold at least timedItemCount entries.
                for (int i = 0; i < this.timedItemCount; ++i) {
                    this.remainLabels[i].setText("剩<mark c=00FF00>"+(this.timedItems[i].stepA-this.timedItems[i].stepB)+"</mark>个");
                    if(this.timedItems[i].stepA<=this.timedItems[i].stepB){
                        this.remainLabels[i].setText("剩<mark c=FF0000>0</mark>个");
                    }
                }
            }
        } catch (Exception e5) {
            Util.printException(e5);
        }
    }

    /**
     * Does no setup; every widget field stays null until loadImages and the reply handlers fill
     * it.
     */
    public MallScreen() {
    }
}
