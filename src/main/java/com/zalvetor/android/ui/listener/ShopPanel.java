/*
 * Drives the in-game shop: server messages open it, report results and refresh it, and it builds
 * the dialogs that the listeners act on. open parses a shop's item list and builds the buy view
 * (mode 0), a list of priced items. onOpenShopResult builds the sell view (mode 1), category tabs
 * over the player's bag. mode picks the view, while shopMode picks the price field, the balance
 * and the currency unit. Detail-dialog and quantity state live in package-private fields shared
 * with the listeners, and loadImages must run before any dialog is built.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShopPanel {
    /**
     * Gives an item's price in the currency chosen by shopMode. Each code selects one Item field,
     * and codes without a case, such as 6, give 0.
     */
    public static int getItemValue(Item item, byte mode) {
        switch (mode) {
            case 0: return item.attackBonus;
            case 4: return item.mpBonus;
            case 3: return item.defenseBonus;
            case 10: return item.speedBonus;
        }
        return 0;
    }

    /**
     * Tab control of the sell view; its selected tab drives refreshItemList.
     */
    private TabControl categoryGrid;
    /**
     * Bag size when the sell grids were built; refreshSlots clears this many cells.
     */
    private int itemCount;
    private ScrollableImage coinIcon;
    public Container mainDialog;
    /**
     * Current item detail dialog, or null once it is closed; each item selection replaces it.
     */
    Container detailDialog;
    Bitmap closeButtonImage;
    private Bitmap slotBackgroundImage;
    Bitmap panelBackgroundImage;
    TitleFrame detailTitle;
    ScrollableImage detailCloseButton;
    FramePanel detailPanel;
    FramePanel detailImageArea;
    ScrollList detailSlotGrid;
    TextArea quantityLabel;
    Bitmap minusButtonImage;
    Bitmap plusButtonImage;
    ScrollableImage quantityMinusButton;
    ScrollableImage quantityPlusButton;
    TextField quantityField;
    ButtonWidget actionButton;
    Bitmap buyButtonImage;
    Bitmap buyButtonPressedImage;
    /**
     * Index into slotArray of the highlighted buy item, or -1 for none.
     */
    int selectedIndex = -1;
    /**
     * A tab's index doubles as the item-kind filter in refreshItemList, and tab 0 shows the whole
     * bag.
     */
    private String[] categoryNames = {"全部", "装备", "消耗", "宝石", "其他"};
    private TabPage[] categoryTabs = new TabPage[categoryNames.length];
    GridView[] itemSlotGrids = new GridView[categoryNames.length];
    private Bitmap tabImageActive;
    private Bitmap tabImageInactive;
    private Bitmap sellButtonImage;
    private Bitmap coinImage;
    /**
     * Last accepted quantity text; the listeners put it back in the field when input is rejected.
     */
    String quantityText = "1";
    TextArea totalPriceLabel;
    Item selectedItem;
    /**
     * View selector: 0 builds the buy list and 1 builds the sell tabs.
     */
    byte mode;
    private String shopDescription;
    Item[] shopItems;
    /**
     * Currency code from the server. Codes 0, 3, 4, 6 and 10 map to a balance and a unit, and 0
     * shows a coin image instead of unit text.
     */
    byte shopMode;
    String modeText = "";
    private ScrollableImage coinButton;

    private TitleFrame titleLabel;
    private ScrollableImage closeButton;
    private FramePanel contentPanel;
    private ScrollList mainSlotGrid;
    private TextArea priceLabel;
    /**
     * rowArray holds half as many panels as there are items, rounded up; the arrays below hold one
     * entry per item.
     */
    private Panel[] rowArray;
    private FramePanel[] cellArray;
    ImageItem[] slotArray;
    private TextArea[] rowLabels;
    private TextArea[] priceLabels;

    /**
     * Rebuilds the main shop dialog from scratch for the given view and discards any earlier one.
     * For the buy view, shopItems and shopDescription must already be set.
     */
    private void buildMainPanel(byte mode) {
        selectedIndex = -1;
        this.mode = mode;
        if (((GameScene2) GameActivity.getInstance().getScene()).parentScene != null
                && ((GameScene2) GameActivity.getInstance().getScene()).parentScene.dialog != null) {
            ControlManager.getSharedInstance().removeControl(((GameScene2) GameActivity.getInstance().getScene()).parentScene.dialog);
        }
        if (ControlManager.getSharedInstance().containsControl(mainDialog)) {
            ControlManager.getSharedInstance().removeControl(mainDialog);
            mainDialog = null;
        }
        mainDialog = new Container((byte) 1);
        mainDialog.setHideOnOutsideTouch(true);
        titleLabel = new TitleFrame(shopDescription, mainDialog);
        if (this.mode == 1) {
            titleLabel.setImage(sellButtonImage, false);
        }
        mainDialog.addChild(titleLabel);
        // This leaves the setting false, replacing the true set just after the dialog was created.
        mainDialog.setHideOnOutsideTouch(false);
        closeButton = new ScrollableImage(closeButtonImage);
        closeButton.attachTo(titleLabel, 10, 10);
        closeButton.setPadding(30, 30);
        closeButton.setClickListener(new ShopCloseListener(this));
        mainDialog.addChild(closeButton);
        priceLabel = new TextArea("");
        priceLabel.attachTo(mainDialog, 36, 36, 20, -10);
        mainDialog.addChild(priceLabel);
        // The height reserves 50 plus the coin image's height below the content for the balance
        // row that refreshOwnedLabel places.
        contentPanel = new FramePanel(mainDialog.getWidth() - 20, mainDialog.getHeight() - 50 - coinImage.getHeight());
        contentPanel.attachTo(mainDialog, 3, 3);
        mainDialog.addChild(contentPanel);
        switch (this.mode) {
            case 0:
                mainSlotGrid = new ScrollList(contentPanel.getWidth() - 10, contentPanel.getHeight() - 10);
                mainSlotGrid.setSpacing(10);
                mainSlotGrid.setShowSelection(false);
                mainSlotGrid.attachTo(contentPanel, 3, 3);
                // The balance label is filled here for the buy view; the sell view gets it from
                // onOpenShopResult.
                refreshOwnedLabel();
                selectedIndex = -1;
                if (shopItems != null && shopItems.length > 0) {
                    mainSlotGrid.clear();
                    int itemCount = shopItems.length;
                    // Items sit two per row: 5 items give (5+1)/2 = 3 rows, and item 4 starts row
                    // 2 on its own.
                    rowArray = new Panel[(itemCount + 1) / 2];
                    cellArray = new FramePanel[itemCount];
                    slotArray = new ImageItem[itemCount];
                    rowLabels = new TextArea[itemCount];
                    priceLabels = new TextArea[itemCount];
                    for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                        // Each cell is a little under half the list width and a quarter of its
                        // height, so about four rows fill the visible list.
                        cellArray[itemIndex] = new FramePanel(panelBackgroundImage, (mainSlotGrid.getWidth() - 15) / 2, (mainSlotGrid.getHeight() - 20) / 4);
                        // An even index opens a new row anchored at the row's origin; an odd index
                        // sits to the right of the previous cell.
                        if (itemIndex % 2 == 0) {
                            rowArray[itemIndex / 2] = new Panel();
                            cellArray[itemIndex].attachTo(rowArray[itemIndex / 2], 20, 20);
                        } else {
                            cellArray[itemIndex].attachTo(cellArray[itemIndex - 1], 6, 10, 5, 0);
                        }
                        rowArray[itemIndex / 2].addChild(cellArray[itemIndex]);
                        slotArray[itemIndex] = new ImageItem(slotBackgroundImage);
                        slotArray[itemIndex].setLocked(true);
                        // The attachment mirrors shopItems, which ShopItemSelectListener reads by
                        // the same index.
                        slotArray[itemIndex].attachment = shopItems[itemIndex];
                        slotArray[itemIndex].attachTo(cellArray[itemIndex], 6, 6, 5, 0);
                        slotArray[itemIndex].setClickListener(new ShopItemSelectListener(this, itemIndex));
                        rowArray[itemIndex / 2].addChild(slotArray[itemIndex]);
                        rowLabels[itemIndex] = new TextArea("<mark c=" + BagPanel.getColorHex(shopItems[itemIndex].tier)
                            + ">" + shopItems[itemIndex].description + "</mark>");
                        rowLabels[itemIndex].setFont(FontCache.forSize(15));
                        rowLabels[itemIndex].attachTo(slotArray[itemIndex], 36, 10, 5, -10);
                        rowArray[itemIndex / 2].addChild(rowLabels[itemIndex]);
                        priceLabels[itemIndex] = new TextArea(getItemValue(shopItems[itemIndex], shopMode) + getCurrencyUnit());
                        priceLabels[itemIndex].setFont(FontCache.forSize(15));
                        priceLabels[itemIndex].attachTo(slotArray[itemIndex], 20, 10, 5, 10);
                        rowArray[itemIndex / 2].addChild(priceLabels[itemIndex]);
                        // A row is added to the list when it is created, and its second cell is
                        // added to the same Panel afterwards.
                        if (itemIndex % 2 == 0) {
                            mainSlotGrid.addItem(rowArray[itemIndex / 2]);
                        }
                    }
                }
                mainDialog.addChild(mainSlotGrid);
                break;
            case 1:
                // The sell view fixes shopMode at 0, the coin currency.
                shopMode = 0;
                buildCategoryPanel();
                break;
        }
        ControlManager.getSharedInstance().addControl(mainDialog);
    }

    /**
     * Clears the first itemCount cells of a category grid, then fills cells from the front with
     * slots. A null or empty array leaves every cell empty.
     */
    private void refreshSlots(int categoryIndex, ItemSlot[] slots) {
        for (int i = 0; i < itemCount; i++) {
            ((ImageItem) itemSlotGrids[categoryIndex].items.get(i)).attachment = null;
        }
        if (slots != null && slots.length > 0) {
            for (int i = 0; i < slots.length; i++) {
                ((ImageItem) itemSlotGrids[categoryIndex].items.get(i)).attachment = slots[i];
            }
        }
    }

    /**
     * Writes price times quantity into totalPriceLabel; price 120 and quantity 3 give 360.
     * detailDialog and totalPriceLabel must be built first. For shopMode 0 the unit text is
     * dropped, and the shared coin icon is added to the current dialog and placed after the label.
     */
    void showTotalPrice(Item item, int quantity) {
        int price = getItemValue(item, shopMode);
        totalPriceLabel.setText(modeText + "总价：<mark c=00BBFF>" + BagPanel.formatNumber(price * quantity) + (shopMode == 0 ? "" : getCurrencyUnit()) + "</mark>");
        if (shopMode == 0) {
            if (coinIcon == null) {
                coinIcon = new ScrollableImage(coinImage);
            }
            // coinIcon is reused across dialogs, so it is added again to each new detailDialog.
            if (!detailDialog.hasChild(coinIcon)) {
                detailDialog.addChild(coinIcon);
            }
            coinIcon.attachTo(totalPriceLabel, 6, 10, 5, 0);
        }
    }

    /**
     * Returns true only for a non-null, non-empty string of ASCII digits; signs, spaces and
     * decimal points fail.
     */
    public static boolean isNumeric(String value) {
        return value == null || value.equals("") ? false : value.matches("^[0-9]*$");
    }

    /**
     * Shows the player's balance for shopMode, and unknown codes show 0 with no unit. With code 0
     * the coin button is placed first and the label is anchored to it; otherwise the label takes
     * that spot alone.
     */
    void refreshOwnedLabel() {
        long value = 0;
        PlayerRole role = GameActivity.getInstance().stage;
        switch (shopMode) {
            case 0: value = role.gold; break;
            case 4: value = role.helpPoints; break;
            case 6: value = role.glory; break;
            case 3: value = role.battleWins; break;
            case 10: value = role.essenceValue; break;
        }
        String text = "已持有  <mark c=FFBB11>" + BagPanel.formatNumber(value) + " </mark>" + (shopMode == 0 ? "" : getCurrencyUnit());
        priceLabel.setText(text);
        if (shopMode == 0) {
            if (coinButton == null) {
                coinButton = new ScrollableImage(coinImage);
            }
            if (!mainDialog.hasChild(coinButton)) {
                mainDialog.addChild(coinButton);
            }
            coinButton.attachTo(mainDialog, 40, 40, -20, -10);
            priceLabel.attachTo(coinButton, 10, 6);
        } else {
            priceLabel.attachTo(mainDialog, 40, 40, -20, -10);
        }
    }

    /**
     * Builds one tab per category name, each holding a slot grid sized to the bag; tabs get no
     * grid when the bag is null. The grid contents are loaded before the tab listener is set and
     * the tabs are added.
     */
    private void buildCategoryPanel() {
        categoryGrid = new TabControl(tabImageInactive, tabImageActive, contentPanel.getWidth() - 20, contentPanel.getHeight() - 10);
        categoryGrid.attachTo(contentPanel, 3, 3);
        for (int index = 0; index < categoryNames.length; index++) {
            categoryTabs[index] = new TabPage();
            categoryTabs[index].setText2(categoryNames[index]);
            PlayerRole stage = GameActivity.getInstance().stage;
            if (stage.bagSlots != null) {
                itemCount = stage.bagSlots.length;
                itemSlotGrids[index] = new GridView(slotBackgroundImage, itemCount, 4);
                // The horizontal gap shares out what remains after five slot widths and a margin
                // of 10. Width 600 with 100-wide slots gives (600-500-10)/5 = 18.
                int spacingX = (categoryGrid.getWidth() - slotBackgroundImage.getWidth() * 5 - 10) / 5;
                // The vertical gap reuses the slot width for four rows and subtracts a further 37.
                int spacingY = (categoryGrid.getHeight() - slotBackgroundImage.getWidth() * 4 - 10 - 37) / 4;
                itemSlotGrids[index].setSpacing(spacingX, spacingY);
                itemSlotGrids[index].setClickListener(new ShopSlotClickListener(this, index));
                itemSlotGrids[index].attachTo(categoryTabs[index], 20, 20);
                categoryTabs[index].addChild(itemSlotGrids[index]);
            }
        }
        refreshItemList();
        categoryGrid.setClickListener(new ShopRefreshListener(this));
        categoryGrid.addTabs(categoryTabs);
        mainDialog.addChild(categoryGrid);
    }

    /**
     * Loads the selected tab's slots. Tab 0 takes the bag array as it is, and the other tabs keep
     * only slots whose item kind equals the tab index, which drops empty slots. With no player or
     * bag, slots stays null and the grid is only cleared.
     */
    final void refreshItemList() {
        int categoryIndex = categoryGrid.getSelectedIndex();
        ItemSlot[] slots = null;
        if (GameActivity.getInstance().stage != null && GameActivity.getInstance().stage.bagSlots != null) {
            ItemSlot[] allSlots = GameActivity.getInstance().stage.bagSlots;
            if (categoryIndex == 0) {
                slots = allSlots;
            } else {
                int totalCount = allSlots.length;
                if (allSlots != null && totalCount > 0) {
                    CopyOnWriteArrayList<ItemSlot> filtered = new CopyOnWriteArrayList<ItemSlot>();
                    for (ItemSlot slot : allSlots) {
                        if (slot.item != null && slot.item.kind == categoryIndex) {
                            filtered.add(slot);
                        }
                    }
                    int filteredCount = filtered.size();
                    slots = new ItemSlot[filteredCount];
                    for (int i = 0; i < filteredCount; i++) {
                        slots[i] = filtered.get(i);
                        String nameNote = "m.name=" + slots[i].item.description;
                        Util.reset();
                    }
                }
            }
        }
        refreshSlots(categoryIndex, slots);
    }

    /**
     * Unit text for shopMode, empty for codes that have no case.
     */
    private String getCurrencyUnit() {
        switch (shopMode) {
            case 0: return "金";
            case 4: return "贡献值";
            case 6: return "荣誉";
            case 3: return "战功";
            case 10: return "精元";
        }
        return "";
    }

    /**
     * Must run before buildMainPanel, which reads coinImage's height and hands these bitmaps to
     * widgets.
     */
    public final void loadImages() {
        closeButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        slotBackgroundImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
        panelBackgroundImage = UiManager.loadImage("/img/newui/zhujiemianltk_1.gnp");
        minusButtonImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        plusButtonImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        buyButtonImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
        buyButtonPressedImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
        tabImageActive = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
        tabImageInactive = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
        sellButtonImage = UiManager.loadImage("/img/newui/wupingchushou_1.gnp");
        coinImage = UiManager.loadImage("/img/newui/jinbi_1.gnp");
    }

    /**
     * Reads a shop message in this order: a byte flag (0 means do nothing), the title, a second
     * string read only to consume it, the currency code, an item count, then that many items.
     */
    public final void open(DataInputStream stream) {
        Util.reset();
        try {
            if (stream.readByte() != 0) {
                String description = stream.readUTF();
                String descriptionNote = "shopdescrip=" + stream.readUTF();
                Util.reset();
                byte modeValue = stream.readByte();
                int itemCount = stream.readInt();
                String sizeNote = "size=" + itemCount;
                Util.reset();
                // A negative count throws, and the catch below only logs it.
                if (itemCount < 0) {
                    throw new IOException(sizeNote);
                }
                ArrayList<Item> itemList = new ArrayList<Item>();
                for (int index = 0; index < itemCount; index++) {
                    itemList.add(Item.readFrom(stream));
                }
                Item[] items = itemList.toArray(new Item[itemList.size()]);
                // The fields change only after every item has been parsed, so a stream error keeps
                // the earlier shop data and builds no dialog.
                shopDescription = description;
                shopItems = items;
                shopMode = modeValue;
                buildMainPanel((byte) 0);
            }
        } catch (Exception error) {
            Util.printException(error);
        }
    }

    /**
     * Removes both dialogs if they are registered and drops the item list. With nothing open, it
     * only clears shopItems.
     */
    public final void close() {
        if (ControlManager.getSharedInstance().containsControl(mainDialog)) {
            ControlManager.getSharedInstance().removeControl(mainDialog);
            mainDialog = null;
        }
        if (ControlManager.getSharedInstance().containsControl(detailDialog)) {
            ControlManager.getSharedInstance().removeControl(detailDialog);
            detailDialog = null;
        }
        shopItems = null;
    }

    /**
     * Maps result codes 0 to 5 to messages. Only code 1 refreshes the balance label, code 3 picks
     * its text by shopMode, and any other code shows nothing.
     */
    public final void onBuyResult(DataInputStream stream) {
        Util.reset();
        try {
            byte resultCode = stream.readByte();
            if (resultCode == 0) {
                GameActivity.getInstance().showDelayed("购买失败!", 0);
            } else if (resultCode == 1) {
                GameActivity.getInstance().showDelayed("购买成功", 0);
                refreshOwnedLabel();
            } else if (resultCode == 2) {
                GameActivity.getInstance().showDelayed("失败，道具不存在!", 0);
            } else if (resultCode == 3) {
                String errorText = "";
                switch (shopMode) {
                    case 0: errorText = "购买失败，金钱不足!"; break;
                    case 4: errorText = "贡献值不足，任务、竞技场和副本可获得贡献值"; break;
                    case 6: errorText = "荣誉不足，请获取更多荣誉"; break;
                    case 3: errorText = "战功值不足，请获取更多战功"; break;
                    case 10: errorText = "精元值不足，请获取更多精元值"; break;
                }
                GameActivity.getInstance().showDelayed(errorText, 0);
            } else if (resultCode == 4) {
                GameActivity.getInstance().showDelayed("失败，背包已满!", 0);
            } else if (resultCode == 5) {
                GameActivity.getInstance().showDelayed("失败，背包已满，请扩充背包!", 0);
            }
        } catch (Exception error) {
            Util.printException(error);
        }
    }

    /**
     * A zero byte reports failure. Anything else builds the sell view and then fills the balance
     * label, which buildMainPanel does not fill for mode 1. A read error goes to the catch, which
     * only calls Util.reset.
     */
    public final void onOpenShopResult(DataInputStream stream) {
        try {
            byte modeValue = stream.readByte();
            if (modeValue == 0) {
                GameActivity.getInstance().handleMessage(1, "打开商店失败~");
            } else {
                shopMode = 0;
                buildMainPanel((byte) 1);
                refreshOwnedLabel();
            }
        } catch (IOException error) {
            Util.reset();
        }
    }

    /**
     * Releases key lock 1017 before reading the result, so ShopSlotClickListener accepts slot
     * clicks again whatever the outcome. Read errors propagate to the caller.
     */
    public final void onSellResult(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(1017);
        switch (stream.readByte()) {
            case 0:
                GameActivity.getInstance().handleMessage(1, "出售失败");
                break;
            case 1:
                GameActivity.getInstance().handleMessage(1, "出售成功");
                // The refresh runs only while the shop is open, because close sets mainDialog to
                // null.
                if (mainDialog != null) {
                    refreshItemList();
                    refreshOwnedLabel();
                }
                break;
            default:
                GameActivity.getInstance().handleMessage(1, "道具不可出售");
                break;
        }
    }
}
