/*
 * Runs a two-party item trade screen. It mirrors the local player's bag and keeps a 2-by-5 grid of
 * offer slots, where row 0 is the local player's offer and row 1 is the partner's. Incoming
 * packets go through onTradeInvite or onRequestResult into openTradeView, which must run before
 * every other handler because it allocates the bag copy, the offer slots and the lock and confirm
 * flag pairs. onOfferUpdate, onLockState and onConfirmState then update the partner row and the
 * flags, saving each old flag so the update methods redraw only sides that changed. Local edits
 * move ItemSlot contents between the bag copy and row 0 and resend the whole own offer; release
 * nulls the per-trade state.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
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

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener objects built here are each handed this instance, and the package-private fields are
 * the state they share with it.
 */
public final class TradePanel {
    private FramePanel tradeArea;
    private FramePanel bagArea;
    private TextArea goldLabel;
    private ButtonWidget lockButton;
    private ButtonWidget cancelButton;
    private ButtonWidget tradeButton;
    /**
     * The single focused widget; selectCell unfocuses the old one before it stores a new one.
     */
    ImageItem selectedCell;
    private TabControl bagTabs;
    /**
     * Bag rows shown in the tab grids, filled by openTradeView from copy() of each stage bag slot;
     * offer moves change these rows.
     */
    private ItemSlot[] bagSlots;
    /**
     * Indexed [side][slot] with the side numbers from sideOf; every element is a non-null ItemSlot
     * from openTradeView until release.
     */
    ItemSlot[][] offerSlots;
    Container popup;
    long targetId;
    private long ownId;
    private Bitmap backImage;
    private Bitmap nameBackground;
    private Bitmap slotImage;
    private Bitmap lockImage;
    private Bitmap tradeImage;
    private Bitmap tabImageAlt;
    private Bitmap tabImage;
    Bitmap buttonImage;
    Bitmap buttonPressedImage;
    private Bitmap columnBackground;
    private Bitmap pageImageAlt;
    private Bitmap pageImage;
    private Bitmap goldImage;
    private Bitmap titleImage;
    /**
     * Current lock flag per side, while lockedBefore holds the value from before the latest lock
     * packet; the confirmed pair works the same way.
     */
    boolean[] locked;
    private boolean[] lockedBefore;
    private boolean[] confirmed;
    private boolean[] confirmedBefore;
    private Container container;
    private TitleFrame titleFrame;
    private ScrollableImage closeButton;
    private String targetName = "";
    private FramePanel[] columnPanels = new FramePanel[2];
    private FramePanel[] slotPanels = new FramePanel[2];
    private TextArea[] nameLabels = new TextArea[2];
    /**
     * Widgets bound to offerSlots through their attachment field, so a change to a slot's fields
     * shows through the same object.
     */
    ImageItem[][] offerCells;
    TextField[] goldFields;
    private ScrollableImage[] goldIcons;
    private String[] tabTitles;
    private TabPage[] tabPages;
    GridView[] bagGrids;
    String status;
    private ScrollableImage[] lockIcons;
    private FramePanel[] lockMasks;

    public TradePanel() {
        int[] dimensions = {2, 5};
        // Array.newInstance with dimensions {2, 5} yields a rectangular array, equal to new
        // ImageItem[2][5].
        this.offerCells = (ImageItem[][]) Array.newInstance(ImageItem.class, dimensions);
        this.goldFields = new TextField[2];
        this.goldIcons = new ScrollableImage[2];
        this.tabTitles = new String[]{"全部", "装备", "消耗", "宝石", "其他"};
        // Pages and grids are sized from the five titles, so tab index i, page i and grid i line
        // up.
        this.tabPages = new TabPage[this.tabTitles.length];
        this.bagGrids = new GridView[this.tabTitles.length];
        this.status = "1";
        this.lockIcons = new ScrollableImage[2];
        this.lockMasks = new FramePanel[2];
    }

    // 0 for the own column, 1 for the target's column, -1 for any other id
    private byte sideOf(long gameId) {
        if (gameId == this.ownId) {
            return (byte) 0;
        }
        if (gameId == this.targetId) {
            return (byte) 1;
        }
        return (byte) -1;
    }

    /**
     * The gold amount comes from the own gold field and falls back to 0 when ShopPanel.isNumeric
     * rejects the text. Each filled own slot is sent as a copy whose cellIndex is overwritten with
     * its offer position, while the slot itself keeps its bag index for returnToBag. With slots 0
     * and 3 filled, the list holds two entries with cellIndex 0 and 3.
     */
    void sendOffer(int requestId) {
        long gold = 0;
        String text = this.goldFields[0].getText();
        if (ShopPanel.isNumeric(text)) {
            gold = Long.parseLong(text);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        for (int i = 0; i < this.offerSlots[0].length; i++) {
            if (!(this.offerSlots[0][i] == null || this.offerSlots[0][i].item == null)) {
                ItemSlot copy = this.offerSlots[0][i].copy();
                copy.cellIndex = i;
                copyOnWriteArrayList.add(copy);
            }
        }
        // Request 16032 sends gold and items only, 16034 also sends ownId, and any other id sends
        // nothing.
        switch (requestId) {
            case 16032:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendPlayerListLong(Long.valueOf(gold), copyOnWriteArrayList);
                return;
            case 16034:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendPlayerList(this.ownId, Long.valueOf(gold), copyOnWriteArrayList);
                return;
            default:
                return;
        }
    }

    /**
     * The first loop blanks bagSlots.length cells, which is the cell count every grid is built
     * with. The second loop fills cells from 0 upward, so filtered items pack to the front
     * whatever their bag position. A null or empty list leaves the grid as it is.
     */
    private void showBagItems(int tab, ItemSlot[] itemArr) {
        if (itemArr != null && itemArr.length > 0) {
            for (int i = 0; i < this.bagSlots.length; i++) {
                ((ImageItem) this.bagGrids[tab].items.get(i)).attachment = null;
            }
            for (int i = 0; i < itemArr.length; i++) {
                ((ImageItem) this.bagGrids[tab].items.get(i)).attachment = itemArr[i];
            }
        }
    }

    /**
     * cellIndex here is the bag position the item was taken from, copied in by putIntoOffer. An
     * empty bag cell takes the slot's contents, and an occupied one adds the stack instead: bag
     * cell 7 holding 3 plus a returned stack of 2 gives 5. The offer slot is then cleared and the
     * grid redrawn; no offer packet is sent from here.
     */
    void returnToBag(ItemSlot itemSlot) {
        if (itemSlot != null) {
            if (this.bagSlots[itemSlot.cellIndex].item == null) {
                copyItem(this.bagSlots[itemSlot.cellIndex], itemSlot);
            } else {
                ItemSlot bagSlot = this.bagSlots[itemSlot.cellIndex];
                bagSlot.item.stackCount += itemSlot.item.stackCount;
            }
            clearItem(itemSlot);
            refreshBag();
        }
    }

    /**
     * Exchanges the four fields of two slots through a temporary slot, so both objects stay in
     * place and keep their widget bindings.
     */
    static void swapSlots(ItemSlot first, ItemSlot second) {
        ItemSlot temp = new ItemSlot();
        copyItem(temp, first);
        copyItem(first, second);
        copyItem(second, temp);
    }

    /**
     * A count of zero or below, or a null source, does nothing. A filled target slot is first
     * emptied back into the bag. A partial move splits the stack: moving 4 of 10 leaves 6 in the
     * bag and puts 4 on offer. Moving the whole stack clears the bag slot. Each accepted move
     * resends the full own offer with request 16032.
     */
    void putIntoOffer(int slot, ItemSlot source, int count) {
        if (count > 0 && source != null) {
            if (this.offerSlots[0][slot].item != null) {
                returnToBag(this.offerSlots[0][slot]);
            }
            // Copying the source keeps its bagType and cellIndex in the offer slot, and
            // returnToBag later uses that cellIndex as the bag position.
            copyItem(this.offerSlots[0][slot], source.copy());
            if (count < source.item.stackCount) {
                this.offerSlots[0][slot].item.stackCount = count;
                source.item.stackCount -= count;
            } else if (count == source.item.stackCount) {
                clearItem(source);
            }
            sendOffer(16032);
        }
    }

    /**
     * Any popup already on screen is removed first, so at most one detail popup is shown. The
     * popup is 3/8 of the screen wide (width × 3 >> 3, so 800 gives 300) and 7/9 of it tall. The
     * detail list is 40 narrower and 70 shorter than the popup.
     */
    void showItemDetail(ItemSlot itemSlot, byte action) {
        if (ControlManager.getSharedInstance().containsControl(this.popup)) {
            ControlManager.getSharedInstance().removeControl(this.popup);
        }
        this.popup = new Container(GameActivity.screenWidth * 3 >> 3, GameActivity.screenHeight * 7 / 9);
        this.popup.setFocused(true);
        this.popup.setPadding(0, 0);
        FramePanel background = new FramePanel(this.popup.getWidth(), this.popup.getHeight());
        background.attachTo(this.popup, 20, 20);
        this.popup.addChild(background);
        ScrollList detailPanel = new ScrollList(this.popup.getWidth() - 40, this.popup.getHeight() - 70);
        detailPanel.setScrollBarVisible(false);
        detailPanel.attachTo(this.popup, 17, 17, 0, 20);
        this.popup.addChild(detailPanel);
        Panel description = new Panel();
        UiManager.getInstance().itemInfo.addItemDetailsAt(description, detailPanel.getWidth(), itemSlot.item);
        description.refresh();
        detailPanel.setContent(description);
        // The add/remove button is only offered while the own column is unlocked
        if (itemSlot.item.category == 0 && itemSlot.item.hasFlag((byte) 4) && !this.locked[0]) {
            String label = "";
            // Action 0 and action 1 pick the two button labels, and any other value leaves the
            // label empty. TradeSlotAction is given the same action and slot.
            switch (action) {
                case 0:
                    label = "清除";
                    break;
                case 1:
                    label = "添加";
                    break;
                default:
                    break;
            }
            ButtonWidget actionButton = new ButtonWidget(label, this.buttonImage);
            actionButton.setPressedImage(this.buttonPressedImage);
            actionButton.setClickListener(new TradeSlotAction(this, action, itemSlot));
            actionButton.attachTo(detailPanel, 17, 33, 0, 10);
            this.popup.addChild(actionButton);
        }
        ControlManager.getSharedInstance().addControl(this.popup);
    }

    /**
     * The cell must be non-null, because it is focused without a check.
     */
    void selectCell(ImageItem cell) {
        if (this.selectedCell != null) {
            this.selectedCell.setFocused(false);
        }
        this.selectedCell = cell;
        this.selectedCell.setFocused(true);
    }

    /**
     * Resets all four fields, leaving an empty slot at bag position 0.
     */
    private static void clearItem(ItemSlot itemSlot) {
        itemSlot.bagType = 0;
        itemSlot.cellIndex = 0;
        itemSlot.item = null;
        itemSlot.selected = false;
    }

    /**
     * Copies the four fields by assignment, so both slots then share the same Item object.
     */
    static void copyItem(ItemSlot itemSlot, ItemSlot itemSlot2) {
        itemSlot.bagType = itemSlot2.bagType;
        itemSlot.cellIndex = itemSlot2.cellIndex;
        itemSlot.item = itemSlot2.item;
        itemSlot.selected = itemSlot2.selected;
    }

    /**
     * Needs columnPanels, offerSlots and the loaded bitmaps, which openTradeView sets up before
     * calling it. Each side gets a name panel, five offer cells, a name label and a gold field
     * with its coin icon.
     */
    private void buildColumns() {
        for (int side = 0; side < 2; side++) {
            this.slotPanels[side] = new FramePanel(this.nameBackground, this.columnPanels[side].getWidth() - 80, this.columnPanels[side].getHeight() - (this.slotImage.getHeight() + 50));
            this.slotPanels[side].attachTo(this.columnPanels[side], 20, 20, 0, 5);
            // The gap is (columnWidth − 5 × slotWidth) / 6, using integer division, so five cells
            // and six gaps span the column. With a column of 500 and slots of 60 the gap is 33,
            // and cells start at x = slot × 93 + 33: 33, 126, 219, 312, 405.
            float width = (float) ((this.columnPanels[side].getWidth() - (this.slotImage.getWidth() * 5)) / 6);
            for (int slot = 0; slot < 5; slot++) {
                this.offerCells[side][slot] = new ImageItem(this.slotImage);
                this.offerCells[side][slot].attachTo(this.slotPanels[side], 20, 36, (int) ((((float) this.slotImage.getWidth()) + width) * ((float) slot) + width), 5);
                this.offerCells[side][slot].attachment = this.offerSlots[side][slot];
                // Own cells take drags and clicks. Partner cells only get a link action on their
                // slot and are locked, so they can't be dragged.
                if (side == 0) {
                    this.offerCells[side][slot].setDragListener(new ItemTradeHandler(this, slot));
                    this.offerCells[side][slot].setClickListener(new SlotClickAction(this, slot));
                } else if (side == 1) {
                    this.offerCells[side][slot].setClickListener(new ItemLinkAction(this, slot, this.offerSlots[side][slot]));
                    this.offerCells[side][slot].setLocked(true);
                }
                this.container.addChild(this.offerCells[side][slot]);
            }
            this.slotPanels[side].attachTo(this.columnPanels[side], 17, 17, 0, 5);
            this.container.addChild(this.slotPanels[side]);
            String name = "";
            switch (side) {
                case 0:
                    name = GameActivity.getInstance().stage.name;
                    break;
                case 1:
                    name = this.targetName;
                    break;
                default:
                    break;
            }
            this.nameLabels[side] = new TextArea(name);
            this.nameLabels[side].attachTo(this.slotPanels[side], 3, 3);
            this.container.addChild(this.nameLabels[side]);
            this.goldFields[side] = new TextField(130, 30, this.container);
            // Only the own gold field takes input through NumberInputCheckAction; the partner's
            // field is set by onOfferUpdate.
            if (side == 0) {
                this.goldFields[side].setClickListener(new NumberInputCheckAction(this));
            } else {
                this.goldFields[side].setTouchable(false);
            }
            this.goldFields[side].attachTo(this.columnPanels[side], 40, 40, -40, -5);
            this.goldFields[side].setText("0");
            this.container.addChild(this.goldFields[side]);
            this.goldIcons[side] = new ScrollableImage(this.goldImage);
            this.goldIcons[side].attachTo(this.goldFields[side], 6, 10, 6, 0);
            this.container.addChild(this.goldIcons[side]);
        }
    }

    /**
     * Returns the first empty own slot, scanning from 0, or -1 once all five hold items.
     */
    int findEmptyOfferSlot() {
        for (int i = 0; i < this.offerSlots[0].length; i++) {
            if (this.offerSlots[0][i].item == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs bagArea and bagSlots from openTradeView. Each of the five tabs gets a grid with one
     * cell per bag slot, laid out by GridView with 4 as its third argument.
     */
    private void buildBagTabs() {
        this.bagTabs = new TabControl(this.tabImage, this.tabImageAlt, this.bagArea.getWidth() - 20, (this.bagArea.getHeight() + 37) - 10);
        this.bagTabs.attachTo(this.bagArea, 17, 17, 0, -37);
        for (int tab = 0; tab < this.tabTitles.length; tab++) {
            this.tabPages[tab] = new TabPage();
            this.tabPages[tab].setText2(this.tabTitles[tab]);
            this.bagGrids[tab] = new GridView(this.slotImage, this.bagSlots.length, 4);
            // The horizontal spacing splits what is left after five slot widths and 20 of margin
            // into five: a tab width of 400 with slots of 60 gives (400 − 300 − 20) / 5 = 16.
            int width = ((this.bagTabs.getWidth() - (this.slotImage.getWidth() * 5)) - 20) / 5;
            int height = (((this.bagTabs.getHeight() - (this.slotImage.getWidth() * 4)) - 10) - 37) / 4;
            this.bagGrids[tab].setSpacing(width, height);
            this.bagGrids[tab].attachTo(this.tabPages[tab], 20, 20, 0, 10);
            this.bagGrids[tab].setClickListener(new SlotUseListener(this, tab));
            this.bagGrids[tab].setDragListener(new ItemSelectHandler(this));
            this.tabPages[tab].addChild(this.bagGrids[tab]);
        }
        // refreshBag reads the selected tab index, so it runs only after the pages are added to
        // the tab control.
        this.bagTabs.addTabs(this.tabPages);
        this.bagTabs.setClickListener(new TabSwitchListener(this));
        refreshBag();
        this.container.addChild(this.bagTabs);
    }

    /**
     * Tab 0 shows the whole bag in bag order, empty slots included. Any other tab keeps only slots
     * whose item.kind equals the tab index, so tabs 1 to 4 match kinds 1 to 4, and drops empty
     * slots. The result goes to showBagItems for the selected grid.
     */
    final void refreshBag() {
        ItemSlot[] filtered;
        ItemSlot[] shown = null;
        int selectedIndex = this.bagTabs.getSelectedIndex();
        if (this.bagSlots != null) {
            if (selectedIndex == 0) {
                shown = this.bagSlots;
            } else {
                if (this.bagSlots.length > 0) {
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
                    for (ItemSlot itemSlot : this.bagSlots) {
                        if (itemSlot.item != null && itemSlot.item.kind == selectedIndex) {
                            copyOnWriteArrayList.add(itemSlot);
                        }
                    }
                    int size = copyOnWriteArrayList.size();
                    filtered = new ItemSlot[size];
                    for (int i = 0; i < size; i++) {
                        filtered[i] = (ItemSlot) copyOnWriteArrayList.get(i);
                        String message = "m.name=" + filtered[i].item.name;
                        Util.reset();
                    }
                } else {
                    filtered = null;
                }
                shown = filtered;
            }
        }
        showBagItems(selectedIndex, shown);
    }

    /**
     * After this the per-trade arrays are null, so openTradeView must run again before any packet
     * handler or bag action.
     */
    final void release() {
        ControlManager.getSharedInstance().removeControl(this.container);
        // openTradeView cleared every control, the HUD's layer with them: it comes back.
        ControlManager.getSharedInstance().addControl(BattleWorld.mainLayer);
        this.container = null;
        this.bagSlots = null;
        this.offerSlots = null;
        this.locked = null;
        this.lockedBefore = null;
        this.confirmed = null;
        this.confirmedBefore = null;
        this.selectedCell = null;
    }

    /**
     * For each side whose flag changed, locking adds the grey mask and lock icon, and unlocking
     * removes them. The mask and icon are built on first use and reused afterwards, and the
     * hasChild checks keep them from being added twice. Locking the own side also freezes its
     * cells and gold field and swaps the lock button for the cancel button; unlocking reverses
     * both.
     */
    private void updateLockState() {
        String message = "m_LockColumn[LOCKOWN]=" + this.locked[0] + "m_LockColumn[LOCKOTHER]=" + this.locked[1];
        Util.reset();
        for (int side = 0; side < 2; side++) {
            // A column is redrawn when its lock flag changed since the last packet.
            if (this.locked[side] != this.lockedBefore[side]) {
                if (this.locked[side]) {
                    if (this.lockMasks[side] == null) {
                        this.lockMasks[side] = new FramePanel(this.columnPanels[side].getWidth(), this.columnPanels[side].getHeight());
                        this.lockMasks[side].setUseFillColor(true);
                        this.lockMasks[side].setUseFillColor(true);
                        this.lockMasks[side].attachTo(this.columnPanels[side], 3, 3);
                    }
                    if (!this.container.hasChild(this.lockMasks[side])) {
                        this.container.addChild(this.lockMasks[side]);
                    }
                    if (this.lockIcons[side] == null) {
                        this.lockIcons[side] = new ScrollableImage(this.lockImage);
                        this.lockIcons[side].attachTo(this.columnPanels[side], 24, 24);
                    } else {
                        // Resets a reused icon to the lock bitmap, since updateConfirmState may
                        // have switched it to tradeImage.
                        this.lockIcons[side].setBitmap(this.lockImage);
                    }
                    if (!this.container.hasChild(this.lockIcons[side])) {
                        this.container.addChild(this.lockIcons[side]);
                    }
                    if (side == 0) {
                        for (ImageItem cell : this.offerCells[0]) {
                            cell.setLocked(true);
                        }
                        this.goldFields[0].setTouchable(false);
                        this.container.removeChild(this.lockButton);
                        this.container.addChild(this.cancelButton);
                    }
                } else {
                    if (!(this.lockIcons[side] == null || !this.container.hasChild(this.lockIcons[side]))) {
                        this.container.removeChild(this.lockIcons[side]);
                    }
                    if (!(this.lockMasks[side] == null || !this.container.hasChild(this.lockMasks[side]))) {
                        this.container.removeChild(this.lockMasks[side]);
                    }
                    if (side == 0) {
                        for (ImageItem cell : this.offerCells[0]) {
                            cell.setLocked(false);
                        }
                        this.goldFields[0].setTouchable(true);
                        this.container.removeChild(this.cancelButton);
                        this.container.addChild(this.lockButton);
                    }
                }
            }
        }
        // Whenever either flag changed, the trade button gets a zero press duration only when both
        // sides are locked, and Integer.MAX_VALUE otherwise.
        if (!(this.locked[0] == this.lockedBefore[0] && this.locked[1] == this.lockedBefore[1])) {
            if (this.locked[0] && this.locked[1]) {
                this.tradeButton.setPressDuration(0L);
            } else {
                this.tradeButton.setPressDuration(2147483647L);
            }
        }
    }

    /**
     * A newly confirmed side gets its visible lock icon switched to tradeImage. Only the own side
     * changes buttons: confirming sets both buttons to Integer.MAX_VALUE, and unconfirming sets
     * cancel back to 0 while trade stays at Integer.MAX_VALUE.
     */
    private void updateConfirmState() {
        for (int side = 0; side < 2; side++) {
            if (this.confirmed[side] != this.confirmedBefore[side]) {
                if (this.confirmed[side]) {
                    if (this.lockIcons[side] != null && this.container.hasChild(this.lockIcons[side])) {
                        this.lockIcons[side].setBitmap(this.tradeImage);
                    }
                    if (side == 0) {
                        this.cancelButton.setPressDuration(2147483647L);
                        this.tradeButton.setPressDuration(2147483647L);
                    }
                }
                if (side == 0 && !this.confirmed[side]) {
                    this.cancelButton.setPressDuration(0L);
                    this.tradeButton.setPressDuration(2147483647L);
                }
            }
        }
    }

    /**
     * Must run before openTradeView, because the layout reads button and slot bitmap sizes and the
     * widgets draw these images.
     */
    public final void loadImages() {
        this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.nameBackground = UiManager.loadImage("/img/newui/jiaoyimingzibeijing.gnp");
        this.slotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
        this.lockImage = UiManager.loadImage("/img/newui/jiaoyisuo.gnp");
        this.tabImageAlt = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
        this.tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
        this.buttonImage = UiManager.loadImage("/img/newui/anniu_5.gnp");
        this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
        this.columnBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
        this.lockImage = UiManager.loadImage("/img/newui/jiaoyisuo.gnp");
        this.pageImageAlt = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        this.pageImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        this.goldImage = UiManager.loadImage("/img/newui/jinbi_1.gnp");
        this.tradeImage = UiManager.loadImage("/img/newui/jiaoyi_1.gnp");
        this.titleImage = UiManager.loadImage("/img/newui/jiaoyi_2.gnp");
    }

    /**
     * Mode 0 asks for confirmation through a dialog whose ClaimRewardAction gets this instance.
     * Any other mode tears the screen down at once.
     */
    public final void closeTrade(byte mode) {
        if (mode == 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog("提示", "你确定要取消与对方的交易？");
            confirmDialog.setClickListener(new ClaimRewardAction(this, confirmDialog));
            ControlManager.getSharedInstance().addControl(confirmDialog);
            return;
        }
        release();
    }

    /**
     * Stores the partner used by sideOf, sendTradeRequest and the partner column's name label.
     */
    public final void setTarget(long targetId, String name) {
        this.targetId = targetId;
        this.targetName = name;
    }

    /**
     * Reads one result byte: 0 opens the trade view, 2 shows the refusal message, and any other
     * value shows the failure message. A read error is logged and nothing opens.
     */
    public final void onRequestResult(DataInputStream dataInputStream) {
        try {
            switch (dataInputStream.readByte()) {
                case 0:
                    openTradeView();
                    return;
                case 2:
                    GameActivity.getInstance().handleMessage(1, "对方拒绝与你交易");
                    return;
                default:
                    GameActivity.getInstance().handleMessage(1, "交易失败");
                    return;
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Packet 16025 carries only the partner id as an 8-byte big-endian long, as written by
     * DataOutputStream, so setTarget must have run first.
     */
    public final void sendTradeRequest() {
        GameActivity.getInstance().getKeyState();
        long targetId = this.targetId;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeLong(targetId);
            GameActivity.getInstance().getConnection().sendPacket(16025, byteArrayOutputStream.toByteArray());
            Util.reset();
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * The body holds two id-and-byte pairs, and a nonzero byte means locked. Each id is mapped to
     * its side by sideOf, so the packet may list the players in either order. The old flag is
     * saved into lockedBefore before the new one is written, which is how updateLockState detects
     * a change.
     */
    public final void onLockState(DataInputStream dataInputStream) {
        try {
            long readLong = dataInputStream.readLong();
            String message = "gameID1=" + readLong;
            Util.reset();
            byte readByte = dataInputStream.readByte();
            String message1 = "clock1=" + ((int) readByte);
            Util.reset();
            byte side = sideOf(readLong);
            this.lockedBefore[side] = this.locked[side];
            this.locked[side] = readByte != 0;
            long readLong2 = dataInputStream.readLong();
            String message2 = "gameID2=" + readLong2;
            Util.reset();
            byte readByte2 = dataInputStream.readByte();
            byte otherSide = sideOf(readLong2);
            this.lockedBefore[otherSide] = this.locked[otherSide];
            this.locked[otherSide] = readByte2 != 0;
            String message3 = "clock2=" + ((int) readByte2);
            Util.reset();
            updateLockState();
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * ownId is read first because sideOf compares packet ids against it. The fresh flag arrays
     * start false, so the first lock or confirm packet is compared against unlocked and
     * unconfirmed.
     */
    public final void openTradeView() {
        this.ownId = GameActivity.getInstance().stage.id;
        this.locked = new boolean[2];
        this.lockedBefore = new boolean[2];
        this.confirmed = new boolean[2];
        this.confirmedBefore = new boolean[2];
        this.selectedCell = null;
        ItemSlot[] bagItems = GameActivity.getInstance().stage.bagSlots;
        this.bagSlots = new ItemSlot[bagItems.length];
        for (int i = 0; i < bagItems.length; i++) {
            this.bagSlots[i] = bagItems[i].copy();
        }
        int[] dimensions = {2, 5};
        this.offerSlots = (ItemSlot[][]) Array.newInstance(ItemSlot.class, dimensions);
        // Every offer slot starts as an empty ItemSlot rather than null, so the other methods read
        // .item without null checks.
        for (int side = 0; side < 2; side++) {
            for (int slot = 0; slot < 5; slot++) {
                this.offerSlots[side][slot] = new ItemSlot();
            }
        }
        if (ControlManager.getSharedInstance().containsControl(this.container)) {
            ControlManager.getSharedInstance().removeControl(this.container);
            this.container = null;
        }
        this.container = new Container((byte) 0);
        this.container.setFocused(false);
        this.titleFrame = new TitleFrame("交易", this.container);
        this.titleFrame.setImage(this.titleImage, false);
        this.container.addChild(this.titleFrame);
        this.closeButton = new ScrollableImage(this.backImage);
        this.closeButton.attachTo(this.titleFrame, 24, 24);
        this.closeButton.setPadding(30, 30);
        this.closeButton.setClickListener(new TradeCloseListener(this));
        this.container.addChild(this.closeButton);
        // The trade and bag areas each take half of the container width left after 80: a container
        // 1280 wide gives areas 600 wide.
        this.tradeArea = new FramePanel((this.container.getWidth() - 80) / 2, this.container.getHeight() - 55 - this.buttonImage.getHeight());
        this.tradeArea.attachTo(this.container, 10, 3, -10, -this.buttonImage.getHeight() / 4);
        this.container.addChild(this.tradeArea);
        this.lockButton = new ButtonWidget("锁定", this.buttonImage);
        this.lockButton.setPressedImage(this.buttonPressedImage);
        this.lockButton.attachTo(this.tradeArea, 20, 36, 0, 5);
        this.lockButton.setClickListener(new LockTradeListener(this));
        this.container.addChild(this.lockButton);
        // The cancel button is built but not added here; updateLockState swaps it in when the own
        // side locks.
        this.cancelButton = new ButtonWidget("取消", this.buttonImage);
        this.cancelButton.setPressedImage(this.buttonPressedImage);
        this.cancelButton.attachTo(this.tradeArea, 20, 36, 0, 5);
        this.cancelButton.setClickListener(new CancelLockListener(this));
        this.tradeButton = new ButtonWidget("交易", this.buttonImage);
        this.tradeButton.setPressedImage(this.buttonPressedImage);
        // The trade button starts at Integer.MAX_VALUE press duration until updateLockState sees
        // both sides locked.
        this.tradeButton.setPressDuration(2147483647L);
        this.tradeButton.attachTo(this.tradeArea, 17, 33, 0, 5);
        this.tradeButton.setClickListener(new ConfirmTradeListener(this));
        this.container.addChild(this.tradeButton);
        this.bagArea = new FramePanel((this.container.getWidth() - 80) / 2, this.container.getHeight() - 60 - 37 - 5 - this.buttonImage.getHeight());
        this.bagArea.attachTo(this.container, 6, 3, 10, 18);
        this.container.addChild(this.bagArea);
        // Each column takes half of the trade area height after 50, and the partner column copies
        // the own column's size.
        this.columnPanels[0] = new FramePanel(this.columnBackground, this.tradeArea.getWidth() - 10, (this.tradeArea.getHeight() - 50) / 2);
        this.columnPanels[0].attachTo(this.tradeArea, 17, 17, 0, 20);
        this.container.addChild(this.columnPanels[0]);
        this.columnPanels[1] = new FramePanel(this.columnBackground, this.columnPanels[0].getWidth(), this.columnPanels[0].getHeight());
        this.columnPanels[1].attachTo(this.tradeArea, 33, 33, 0, -20);
        this.container.addChild(this.columnPanels[1]);
        this.goldLabel = new TextArea(GameActivity.getInstance().stage.gold + "金");
        this.goldLabel.attachTo(this.bagArea, 20, 33, 20, 5);
        this.container.addChild(this.goldLabel);
        // buildColumns needs the column panels made above, and buildBagTabs needs bagArea and
        // bagSlots.
        buildColumns();
        buildBagTabs();
        // Clearing every control leaves this container as the only one on screen until release
        // puts the main layer back.
        ControlManager.getSharedInstance().clearControls();
        ControlManager.getSharedInstance().addControl(this.container);
    }

    /**
     * Uses the same two id-and-byte pairs as onLockState, and a nonzero byte means confirmed. Each
     * side's previous value goes into confirmedBefore before the new value is stored.
     */
    public final void onConfirmState(DataInputStream dataInputStream) {
        try {
            long readLong = dataInputStream.readLong();
            String message = "Target gameID1=" + readLong;
            Util.reset();
            byte readByte = dataInputStream.readByte();
            String message1 = "Target clock1=" + ((int) readByte);
            Util.reset();
            byte side = sideOf(readLong);
            this.confirmedBefore[side] = this.confirmed[side];
            this.confirmed[side] = readByte != 0;
            long readLong2 = dataInputStream.readLong();
            String message2 = "Target gameID2=" + readLong2;
            Util.reset();
            byte readByte2 = dataInputStream.readByte();
            byte otherSide = sideOf(readLong2);
            this.confirmedBefore[otherSide] = this.confirmed[otherSide];
            String message3 = "Target clock2=" + ((int) readByte2);
            Util.reset();
            this.confirmed[otherSide] = readByte2 != 0;
            updateConfirmState();
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * A long with the partner's gold comes first. Every partner slot is then emptied, and an int
     * count is followed by that many pairs of slot index and item data read by Item.readFrom. Each
     * packet replaces the whole column: count 2 with indices 1 and 4 leaves slots 0, 2 and 3
     * empty. The partner cells hold these same slot objects, so they show the new items without
     * being bound again.
     */
    public final void onOfferUpdate(DataInputStream dataInputStream) {
        try {
            long readLong = dataInputStream.readLong();
            this.goldFields[1].setText(String.valueOf(readLong));
            for (int i = 0; i < this.offerSlots[1].length; i++) {
                this.offerSlots[1][i].cellIndex = i;
                this.offerSlots[1][i].item = null;
            }
            int readInt = dataInputStream.readInt();
            String message = "size=" + readInt;
            Util.reset();
            for (int i = 0; i < readInt; i++) {
                int slot = dataInputStream.readInt();
                this.offerSlots[1][slot].cellIndex = slot;
                this.offerSlots[1][slot].item = Item.readFrom(dataInputStream);
                String message1 = "index=" + slot;
                Util.reset();
                String message2 = "itemName=" + this.offerSlots[1][slot].item.name;
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * The body is a long id followed by a name read with readUTF, which is modified UTF-8 with a
     * two-byte length. The partner is stored before the dialog opens, so ResultPacketAction and
     * the later trade view see it.
     */
    public final void onTradeInvite(DataInputStream dataInputStream) {
        try {
            long readLong = dataInputStream.readLong();
            String readUTF = dataInputStream.readUTF();
            setTarget(readLong, readUTF);
            ConfirmDialog confirmDialog = new ConfirmDialog("提示", String.valueOf(readUTF) + "请求与你交易，是否同意？", "同意", "拒绝");
            confirmDialog.setClickListener(new ResultPacketAction(this, confirmDialog));
            ControlManager.getSharedInstance().addControl(confirmDialog);
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * The screen closes without a dialog before the result byte is read, so it closes even when
     * the read fails. A byte of 1 shows success, and any other value shows failure.
     */
    public final void onTradeFinished(DataInputStream dataInputStream) {
        closeTrade((byte) 1);
        try {
            if (dataInputStream.readByte() == 1) {
                GameActivity.getInstance().handleMessage(1, "交易成功！");
            } else {
                GameActivity.getInstance().handleMessage(1, "交易失败！");
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }
}
