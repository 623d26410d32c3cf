/*
 * Runs the player stall screens: the owner's panel with a bag grid and a stall grid, a visitor's
 * buy panel, and the naming, pricing and buying dialogs. It also builds the outgoing stall packets
 * and decodes the server's stall replies. The stall's items live in GameActivity's
 * stage.equipSlots, which every reply handler here clears before refilling or reopening a panel,
 * so that array is the one state all the flows share. Whether the stall is open is tracked by
 * stallPacked and the static tabLabels[1], and both are read again each time buildStallPanel
 * rebuilds the owner panel. loadImages has to run before any panel is built, because the builders
 * read bitmap sizes such as buttonImage.getHeight().
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.Record;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Also reached through UiManager's train field: startStall writes stallPacked on that instance
 * rather than on this.
 */
public final class StallPanel {
    /**
     * Static and mutable, so every instance sees one label pair; index 1 switches between "摆摊" and
     * "收摊" as the stall opens and closes.
     */
    static final String[] tabLabels = new String[]{"背包", "摆摊"};
    /**
     * Owner id of the stall last decoded by readStallState; compared with stage.id to pick owner
     * or visitor mode, and sent again by onBuyResult.
     */
    long shopId;
    /** Cleared when new player data arrives. */
    public boolean active;
    /**
     * Defaults to the player's memberName plus "的摊位", is overwritten by the server in
     * readStallState, and is sent as the first field of sendStallInfo.
     */
    String shopName;
    ImageItem selectedItem;
    private Bitmap backImage;
    private Bitmap emptyCellImage;
    Bitmap cellImage;
    Bitmap buttonImage;
    Bitmap buttonPressedImage;
    Bitmap smallButtonImage;
    private Bitmap smallButtonPressedImage;
    Bitmap bagBackgroundImage;
    private Bitmap bagIcon;
    private Bitmap warehouseImage;
    ConfirmDialog dialogPanel;
    /**
     * In all four two-element arrays, index 0 is the bag side and index 1 is the stall side.
     */
    private TitleFrame[] titleLabels = new TitleFrame[2];
    FramePanel[] cellLayouts = new FramePanel[2];
    private GridView[] cellGrids = new GridView[2];
    ButtonWidget[] tabButtons = new ButtonWidget[2];
    Container tooltipPanel;
    Container namePanel;
    TextArea priceLabel;
    Container sellPanel;
    Container buyPanel;
    private FramePanel buyFrame;
    private Container pitchPanel;
    private ScrollableImage backButton;
    byte padding = 10;
    byte spacing = 20;
    /**
     * Set true only after a successful set-up reply and false after a successful close reply;
     * buildStallPanel reads it to choose the tab label.
     */
    public boolean stallPacked = false;
    /**
     * Holds references to the stage's bagSlots and equipSlots arrays, not copies, so grid cells
     * built from them see later changes to slot items.
     */
    ItemSlot[][] cellData = new ItemSlot[2][];
    TextField inputField;
    /**
     * True only while the last tooltip was opened for a slot with bagType 3.
     */
    boolean sellMode = false;
    /**
     * Lets openStall(0) set the default shop name once, so a name chosen later is not overwritten
     * when the panel is reopened.
     */
    private boolean firstOpen = true;

    /**
     * Per-grid indices into PlayerRole.columnCounts: grid 0 uses columnCounts[0] and grid 1 uses
     * columnCounts[3].
     */
    static final byte[] gridSlots = new byte[]{0,3};


    /**
     * Payload: UTF shop name, one count byte, then an itemId long and a unitPrice long for each
     * filled stall slot, sent as packet 1059. For slots [A, empty, B] it writes count 2, then A's
     * pair, then B's pair.
     */
    public final void sendStallInfo() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);
        byte count;
        try {
            dos.writeUTF(this.shopName);
            count = 0;
            // The count is taken in a separate first pass because the wire format puts it before
            // the entries.
            for (ItemSlot anEquipSlots : GameActivity.getInstance().stage.equipSlots) {
                if (anEquipSlots.item != null) count++;
            }
            dos.writeByte(count);

            // An exception while writing entries is logged here, and the outer block still goes on
            // to send whatever bytes were written.
            try{
                for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                    if (GameActivity.getInstance().stage.equipSlots[i].item != null) {
                        dos.writeLong(GameActivity.getInstance().stage.equipSlots[i].item.effect.itemId);
                        dos.writeLong(GameActivity.getInstance().stage.equipSlots[i].item.effect.unitPrice);
                    }
                }
            }catch (Exception e)
            {
                Util.printException(e);
            }


            GameActivity.getInstance().getConnection().sendPacket(1059, bao.toByteArray());
            Util.reset();
            dos.close();
            bao.close();
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Prepares and requests stall opening: copies stage.isStalled into train.stallPacked, primes
     * bag data, resets the shop name to the default, and sends packet 1067 holding a single zero
     * byte.
     */
    public final void startStall() {
        UiManager.getInstance().train.stallPacked = GameActivity.getInstance().stage.isStalled();
        UiManager.getInstance().train.initBagData();
        this.shopName = GameActivity.getInstance().stage.memberName + "的摊位";
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);
        byte openState;
        try {

            openState = 0;


            dos.writeByte(openState);
            GameActivity.getInstance().getConnection().sendPacket(1067, bao.toByteArray());
            Util.reset();


            dos.close();
            bao.close();
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Decodes a stall snapshot. The first byte is openState, and zero ends the read with no
     * change. Otherwise the order is: long shopId, UTF name, byte count, then for each item a long
     * id, short type, short amount, byte rarity and long price. Entry i fills equipSlots[i]. The
     * owner then gets the management panel and anyone else gets the buy panel.
     */
    public final void readStallState(DataInputStream dis) throws IOException {
        Util.reset();
        byte openState = dis.readByte();
        Util.reset();

        if (openState != 0) {
            this.shopId = dis.readLong();
            this.shopName = dis.readUTF();
            boolean isOwner = false;
            PlayerRole bagData = GameActivity.getInstance().stage;
            // Ownership is decided only by comparing the stall id with the local player's id.
            if (this.shopId == bagData.id) {
                isOwner = true;
            }
            // Every stall slot is emptied first, so entries left from an earlier stall cannot show
            // through.
            for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                    GameActivity.getInstance().stage.equipSlots[i].item = null;
            }

            byte itemCount = dis.readByte();
            for (byte i = 0; i < itemCount; i++) {
                long itemId = dis.readLong();
                short itemType = dis.readShort();
                short itemAmount = dis.readShort();

                // Rarity and price are read on both branches, so the stream position stays aligned
                // for the next entry even when the owner branch ignores the type.
                byte itemRarity = dis.readByte();

                long price = dis.readLong();//价格
                // The owner's entries are rebuilt from the matching bag item, with a new Record
                // carrying the server's id, amount, price and the item's description as label.
                if (isOwner) {
                    Item matchedItem = bagData.findItem(itemId).item;
                    // If no bag item matches, this stall slot is left empty.
                    if (matchedItem != null) {
                            GameActivity.getInstance().stage.equipSlots[i].item = matchedItem.copy();
                            GameActivity.getInstance().stage.equipSlots[i].item.effect = new Record();
                            GameActivity.getInstance().stage.equipSlots[i].item.effect.itemId = itemId;
                            GameActivity.getInstance().stage.equipSlots[i].item.stackCount = itemAmount;
                            GameActivity.getInstance().stage.equipSlots[i].item.effect.count = itemAmount;
                            GameActivity.getInstance().stage.equipSlots[i].item.effect.unitPrice = price;
                            GameActivity.getInstance().stage.equipSlots[i].item.effect.label = matchedItem.description;
                    }
                } else {
                    // A visitor cannot look items up in a bag, so the item is built from the wire
                    // fields, with icons chosen by type and by rarity.
                    Item newItem = new Item();
                    newItem.serverId = itemId;
                    newItem.quality = itemType;
                    newItem.stackCount = itemAmount;
                    newItem.tier = itemRarity;
                    newItem.icon = IconManager.getInstance().getBigIcon(itemType);
                    newItem.overlayIcon = IconManager.getInstance().getIndexedIcon(itemRarity);

                    Record newRecord = new Record();
                    newRecord.itemId = itemId;
                    newRecord.unitPrice = price;
                    newRecord.count = itemAmount;
                    // Total is amount times price; for example, amount 3 at price 50 gives 150,
                    // computed in long because price is long.
                    newRecord.totalPrice = itemAmount*price;
                    newItem.effect = newRecord;
                    GameActivity.getInstance().stage.equipSlots[i].item = newItem;
                }
            }
            if (isOwner) {
                this.openStall((byte) 0);
            } else {
                this.buildBuyPanel();
            }
        }
    }
    /**
     * Handles the set-up reply. Code 0 shows a failure message. Code 1 clears the stall slots,
     * marks the stall open, relabels tab 1, titles the stall side with shopName, and closes both
     * the name dialog and the owner panel. Any other code is ignored.
     */
    public final void onPackUpResult(DataInputStream dis) throws IOException {
        Util.reset();
        byte resultCode = dis.readByte();
        switch (resultCode) {
            case 0:
                GameActivity.getInstance().handleMessage(1, "摆摊失败！");
                break;
            case 1:
                for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                    GameActivity.getInstance().stage.equipSlots[i].item = null;
                }
                this.stallPacked = true;
                tabLabels[1] = "收摊";
                // Assumes buildStallPanel has already filled titleLabels and tabButtons.
                this.titleLabels[1].setText2(this.shopName);
                this.tabButtons[1].setText2(tabLabels[1]);
                ControlManager.getSharedInstance().removeControl(this.namePanel);
                ControlManager.getSharedInstance().removeControl(this.pitchPanel);
                GameActivity.getInstance().handleMessage(1, "摆摊成功！");
                break;
        }
    }

    /**
     * Handles the close reply: code 1 clears the slots, marks the stall closed, restores the tab
     * label and reopens the owner panel; code 0 only shows a message.
     */
    public final void onCollectResult(DataInputStream dis) throws IOException {
        Util.reset();
        byte resultCode = dis.readByte();

        switch (resultCode) {
            case 0:
                GameActivity.getInstance().handleMessage(1, "收摊失败！");
                break;
            case 1:
                for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                    GameActivity.getInstance().stage.equipSlots[i].item = null;
                }
                this.stallPacked = false;
                tabLabels[1] = "摆摊";
                this.tabButtons[1].setText2(tabLabels[1]);
                GameActivity.getInstance().handleMessage(1, "收摊成功！");
                // openStall(0) rebuilds the owner panel from the freshly cleared slots.
                this.openStall((byte) 0);
        }
    }

    /**
     * Feeds stage.readBagUpdate a four-byte stream built here (3, 10, 10, 0), as if that bag
     * update had come from the network; write and parse exceptions are both swallowed.
     */
    private static void initBagData() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);

        try {
            dos.writeByte(3);
            dos.writeByte(10);
            dos.writeByte(10);
            dos.writeByte(0);
        } catch (IOException ignore) {}
        ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
        DataInputStream dis = new DataInputStream(bai);
        try {
            GameActivity.getInstance().stage.readBagUpdate(dis);
        } catch (Exception ignore) {}
    }

    /**
     * Modes 0 and 1 both resync the slot arrays, rebuild the owner panel and show it; only mode 0
     * applies the one-time default name, and any other value does nothing.
     */
    public final void openStall(byte openState) {
        switch (openState) {
            case 0:
                if (this.firstOpen) {
                    this.shopName = GameActivity.getInstance().stage.memberName + "的摊位";
                    this.firstOpen = false;
                }
                syncBagCells();
                buildStallPanel();

                ControlManager.getSharedInstance().addControl(pitchPanel);
                break;
            case 1:
                syncBagCells();

                buildStallPanel();
                ControlManager.getSharedInstance().addControl(pitchPanel);
                break;
        }
    }

    /**
     * With no stage, cellData keeps whatever arrays it held before.
     */
    private void syncBagCells() {
        if (GameActivity.getInstance().stage != null) {
            this.cellData[0] = GameActivity.getInstance().stage.bagSlots;
            this.cellData[1] = GameActivity.getInstance().stage.equipSlots;
        }
    }

    /**
     * Rebuilds the owner panel from scratch: it drops any panel already shown, then adds the
     * titles, the back button, two framed areas, two item grids and two tab buttons. Showing the
     * panel is left to the caller.
     */
    private void buildStallPanel() {
        if (this.pitchPanel != null && ControlManager.getSharedInstance().containsControl(this.pitchPanel)) {
            ControlManager.getSharedInstance().removeControl(this.pitchPanel);
            this.pitchPanel = null;
        }

        this.pitchPanel = new Container((byte) 0);
        this.pitchPanel.setHideOnOutsideTouch(false);

        this.titleLabels[0] = new TitleFrame("背包", this.pitchPanel);
        // Each title is half the panel width plus 8 pixels.
        this.titleLabels[0].setSize(this.pitchPanel.getWidth() / 2 + 8, this.titleLabels[0].getHeight());
        this.titleLabels[0].attachTo(this.pitchPanel, 40, 24, 8, 6);
        this.titleLabels[0].setImage(this.bagIcon, false);
        this.pitchPanel.addChild(this.titleLabels[0]);

        this.titleLabels[1] = new TitleFrame(this.shopName, this.pitchPanel);
        this.titleLabels[1].setSize(this.pitchPanel.getWidth() / 2 + 8, this.titleLabels[1].getHeight());
        this.titleLabels[1].attachTo(this.pitchPanel, 36, 20, -8, 6);
        this.pitchPanel.addChild(this.titleLabels[1]);

        this.backButton = new ScrollableImage(this.backImage);
        this.backButton.attachTo(this.titleLabels[0], 10, 10);
        this.backButton.setPadding(30, 30);
        this.backButton.setClickListener(new ResetStallNameAction(this));
        this.pitchPanel.addChild(this.backButton);

        for (int i = 0; i < 2; i++) {
            // Each side gets half of the panel width less an 80-pixel margin, and the height less
            // 55 pixels and one button height, leaving room for the tab button below it.
            this.cellLayouts[i] = new FramePanel((this.pitchPanel.getWidth() - 80) / 2, this.pitchPanel.getHeight() - 55 - this.buttonImage.getHeight());
            this.cellLayouts[i].attachTo(this.pitchPanel, i == 0 ? 6 : 10, 3, i == 0 ? 20 : -20, -this.buttonImage.getHeight() / 4);
            this.pitchPanel.addChild(this.cellLayouts[i]);
        }

        // Spreads five cells across the frame: with frame width 400 and cell width 64, the gap is
        // (400 - 320 - 30) / 5 = 10.
        int gap = (this.cellLayouts[0].getWidth() - this.cellImage.getWidth() * 5 - 30) / 5;
        // Uses the cell width as row height for four rows: with frame height 320 and cell width
        // 64, the gap is (320 - 256 - 40) / 4 = 6.
        int yGap = (this.cellLayouts[0].getHeight() - this.cellImage.getWidth() * 4 - 40) / 4;

        for (int i = 0; i < 2; i++) {
            this.cellGrids[i] = new GridView(this.cellImage, PlayerRole.columnCounts[gridSlots[i]], 4);
            this.cellGrids[i].setSpacing(gap, yGap);
            this.cellGrids[i].attachTo(this.cellLayouts[i], 3, 3);
            ItemSlot[] slots = this.cellData[i];
            // Without slot data, or without a stage, the grid keeps its default cell images and no
            // cells are bound to slots.
            if (slots != null && GameActivity.getInstance().stage != null) {
                // Real slots get the normal cell image and the cells up to columnCounts - 1 get
                // the empty one; for example, 20 slots with a count of 30 fill 0..19 as normal and
                // 20..29 as empty.
                this.cellGrids[i].setBitmapRange(this.cellImage, 0, slots.length - 1);
                this.cellGrids[i].setBitmapRange(this.emptyCellImage, slots.length, PlayerRole.columnCounts[gridSlots[i]] - 1);
                Util.reset();
                Util.reset();
                // Cell j carries slot j as its attachment, which is how the grid listeners get
                // from a touched cell to its slot.
                for (int j = 0; j < slots.length; j++) {
                    ((ImageItem) this.cellGrids[i].items.get(j)).attachment = slots[j];
                }
            }
            final GridView grid = this.cellGrids[i];
            this.cellGrids[i].setClickListener(new OpenEquipDialogAction(this, grid, i));
            this.cellGrids[i].setDragListener(new MoveItemAction(this, grid));
            this.cellGrids[i].setLongClickListener(new StallItemSelectListener(this, grid));
            this.pitchPanel.addChild(this.cellGrids[i]);
            // tabLabels[1] is set again from stallPacked on every rebuild, so the tab text follows
            // the stall state.
            if (this.stallPacked) {
                tabLabels[1] = "收摊";
            } else {
                tabLabels[1] = "摆摊";
            }
            this.tabButtons[i] = new ButtonWidget(tabLabels[i], this.buttonImage);
            this.tabButtons[i].setPressedImage(this.buttonPressedImage);
            this.tabButtons[i].setClickListener(new StallButtonAction(this, i));
            // Each tab button is anchored to its own side's frame.
            this.tabButtons[i].attachTo(this.cellLayouts[i], i == 0 ? 24 : 20, i == 0 ? 40 : 36, 0, 10);
            this.pitchPanel.addChild(this.tabButtons[i]);
        }

    }

    /**
     * Primes the stage's bag data, then loads the bitmaps that the panel builders and dialogs
     * read.
     */
    public final void loadImages() {
        initBagData();
        this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.emptyCellImage = UiManager.loadImage("/img/newui/beibaost_1.gnp");
        this.cellImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
        this.buttonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");
        this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
        this.bagBackgroundImage = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
        this.bagIcon = UiManager.loadImage("/img/newui/beibao_1.gnp");
        this.warehouseImage = UiManager.loadImage("/img/newui/cangku_1.gnp");
        this.smallButtonImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
        this.smallButtonPressedImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
    }

    /**
     * Builds and shows the shop-name dialog, with the input field prefilled with the current
     * shopName; the confirm and cancel buttons each get their own action object.
     */
    public final void showNameDialog() {
        this.namePanel = new Container(400, ControlManager.designHeight / 3);
        this.namePanel.setHideOnOutsideTouch(false);
        FramePanel frameBackground = new FramePanel(this.namePanel.getWidth(), this.namePanel.getHeight());
        frameBackground.attachTo(this.namePanel, 20, 20, 0, 0);
        this.namePanel.addChild(frameBackground);
        TitleFrame title = new TitleFrame("店铺名称", this.namePanel);
        this.namePanel.addChild(title);
        TextLabel label = new TextLabel("请输入名字：");
        label.setBackColor(1193046);
        // Centres the label and the 220-pixel field together: with panel width 400 and label width
        // 100, x = (400 - 220 - 100) >> 1 = 40.
        label.attachTo(this.namePanel, 20, 20, (this.namePanel.getWidth() - 220 - label.getWidth()) >> 1, (this.namePanel.getHeight() - label.getHeight()) >> 1);
        this.namePanel.addChild(label);
        this.inputField = new TextField(220, 30, this.namePanel);
        this.inputField.setText(this.shopName);
        // The field starts at the label's right edge and is centred on it vertically.
        this.inputField.attachTo(label, 20, 20, label.getWidth(), (label.getHeight() - this.inputField.getHeight()) >> 1);
        this.inputField.setClickListener(new RenameStallAction(this));
        this.namePanel.addChild(this.inputField);
        ButtonWidget btnOk = new ButtonWidget("确定", this.buttonImage);
        btnOk.setPressedImage(this.buttonPressedImage);
        btnOk.attachTo(this.namePanel, 20, 20, 0, this.namePanel.getHeight() - btnOk.getHeight() - 10);
        btnOk.setClickListener(new UseSlotThirteenAction(this));
        this.namePanel.addChild(btnOk);
        ButtonWidget btnCancel = new ButtonWidget("返回", this.buttonImage);
        btnCancel.setPressedImage(this.buttonPressedImage);
        btnCancel.attachTo(this.namePanel, 20, 20, this.namePanel.getWidth() - btnCancel.getWidth() - 10, this.namePanel.getHeight() - btnOk.getHeight() - 10);
        btnCancel.setClickListener(new CloseFirstDialogAction(this));
        this.namePanel.addChild(btnCancel);
        ControlManager.getSharedInstance().addControl(this.namePanel);
    }

    /**
     * Sends the stall id as a single long in packet 1055; onBuyResult uses it to ask for the same
     * stall again.
     */
    public static void sendStallId(long stallId) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);

        try {
            dos.writeLong(stallId);
            GameActivity.getInstance().getConnection().sendPacket(1055, bao.toByteArray());
            Util.reset();
            dos.close();
            bao.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packet 1061 is 18 bytes: the item id long, the price long and the count short.
     */
    public static void sendStallItem(long id,long price ,short number) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);
        try {
            dos.writeLong(id);
            dos.writeLong(price);
            dos.writeShort(number);
            GameActivity.getInstance().getConnection().sendPacket(1061, bao.toByteArray());
            Util.reset();
            dos.close();
            bao.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packet 1065 carries a single zero byte.
     */
    public static void sendPackUpStall() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);
        try {
            dos.writeByte(0);
            GameActivity.getInstance().getConnection().sendPacket(1065, bao.toByteArray());
            Util.reset();
            dos.close();
            bao.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Returns the first slot without an item, or null. */
    static ItemSlot findEmptySlot(ItemSlot[] slots) {
        // A null array gives null, the same as an array with every slot filled.
        if (slots != null) {
            for (ItemSlot slot : slots) {
                if (slot.item == null) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * Passes the bag type and index to the key state under action code 16014.
     */
    static void sendSlotRequest(byte type, int index) {
        Util.reset();
        GameActivity.getInstance().getKeyState().sendSlotAction(16014, type, index);
    }

    /**
     * Shows the detail dialog for one stall slot, with unit price, count and their product. A null
     * slot does nothing, and a non-null slot is expected to hold an item with an effect record.
     */
    static void showBuyDialog(StallPanel panel, ItemSlot slot) {
        if (slot != null) {
            Record record = new Record();
            record.unitPrice = 0L;
            record.count = 1;
            record.label = slot.item.description;
            record.itemId = slot.item.serverId;
            panel.sellPanel = new Container((byte) 2, (byte) 0);
            panel.sellPanel.setHideOnOutsideTouch(false);
            FramePanel frame = new FramePanel(panel.sellPanel.getWidth() - 20, panel.sellPanel.getHeight() - 20);
            frame.attachTo(panel.sellPanel, 20, 20, 10, 10);
            panel.sellPanel.addChild(frame);
            TitleFrame title = new TitleFrame("出售", panel.sellPanel);
            panel.sellPanel.addChild(title);
            ImageItem icon = new ImageItem(panel.cellImage);
            icon.attachTo(panel.sellPanel, 20, 20, 20, 40);
            icon.attachment = slot.item;
            icon.setClickListener(new BuyItemIconAction(panel, slot));
            panel.sellPanel.addChild(icon);
            TextArea nameText = new TextArea(slot.item.description);
            nameText.attachTo(panel.sellPanel, 20, 20, 120, 60);
            panel.sellPanel.addChild(nameText);
            TextArea priceText = new TextArea("出售单价：" + slot.item.effect.unitPrice);
            priceText.attachTo(icon, 20, 20, 0, icon.getHeight() + 15);
            panel.sellPanel.addChild(priceText);
            TextArea countText = new TextArea("出售数量：" + slot.item.effect.count);
            countText.attachTo(priceText, 20, 20, 0, priceText.getHeight() + 5);
            panel.sellPanel.addChild(countText);
            // For example, unit price 25 and count 4 give a total of 100, computed in long because
            // unitPrice is long.
            long total = slot.item.effect.unitPrice * slot.item.effect.count;
            TextArea totalText = new TextArea("总价：" + total);
            totalText.attachTo(countText, 20, 20, 0, countText.getHeight() + 5);
            panel.sellPanel.addChild(totalText);
            ButtonWidget btnBuy = new ButtonWidget("购买", panel.buttonImage);
            btnBuy.setPressedImage(panel.buttonPressedImage);
            btnBuy.attachTo(panel.sellPanel, 20, 20, 0, panel.sellPanel.getHeight() - btnBuy.getHeight() - 10);
            btnBuy.setClickListener(new ConfirmBuyAction(panel, slot));
            panel.sellPanel.addChild(btnBuy);
            ButtonWidget btnBack = new ButtonWidget("返回", panel.buttonImage);
            btnBack.setPressedImage(panel.buttonPressedImage);
            btnBack.attachTo(panel.sellPanel, 20, 20, panel.sellPanel.getWidth() - btnBack.getWidth() - 10, panel.sellPanel.getHeight() - btnBuy.getHeight() - 10);
            btnBack.setClickListener(new CloseBuyDialogAction(panel));
            panel.sellPanel.addChild(btnBack);
            ControlManager.getSharedInstance().addControl(panel.sellPanel);
        }
    }

    /**
     * For a source outside the stall (bagType other than 3), it refuses an item whose serverId is
     * already in the stall; otherwise it opens a pricing dialog with price 0 and count 1. A source
     * with bagType 3 just has its item cleared. Unless refused, the move request is sent at once,
     * before the dialog is answered.
     */
    static void moveItem(StallPanel panel, ItemSlot source, ItemSlot target) {
        Util.reset();
        // In this class, slots with bagType 3 are treated as stall slots, as in the sellMode and
        // "移除" checks of showItemTooltip.
        if (source.bagType != 3) {
            // the same item may only be placed in the stall once
            for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                // Duplicates are matched by serverId, so two stacks of the same server item count
                // as one.
                if (GameActivity.getInstance().stage.equipSlots[i].item != null && GameActivity.getInstance().stage.equipSlots[i].item.serverId == source.item.serverId) {
                    GameActivity.getInstance().handleMessage(1, "您的摆摊栏当中已有该道具，请移除该道具后再进行添加");
                    return;
                }
            }
            if (source != null) {
                Record record = new Record();
                record.unitPrice = 0L;
                record.count = 1;
                record.label = source.item.description;
                record.itemId = source.item.serverId;
                panel.sellPanel = new Container((byte) 3, (byte) 0);
                panel.sellPanel.setHideOnOutsideTouch(false);
                FramePanel frame = new FramePanel(panel.sellPanel.getWidth() - 20, panel.sellPanel.getHeight() - 20);
                frame.attachTo(panel.sellPanel, 20, 20, 10, 10);
                panel.sellPanel.addChild(frame);
                TitleFrame title = new TitleFrame("出售", panel.sellPanel);
                panel.sellPanel.addChild(title);
                ImageItem icon = new ImageItem(panel.cellImage);
                icon.attachTo(panel.sellPanel, 20, 20, 20, 40);
                icon.attachment = source.item;
                panel.sellPanel.addChild(icon);
                TextArea nameText = new TextArea(source.item.description);
                nameText.attachTo(panel.sellPanel, 20, 20, 120, 60);
                panel.sellPanel.addChild(nameText);
                // Starts as 0 times 1; SellPriceInputAction gets totalText along with the record.
                TextArea totalText = new TextArea("总价：" + record.unitPrice * record.count);
                totalText.attachTo(panel.sellPanel, 20, 20, 20, panel.sellPanel.getHeight() - 100);
                panel.sellPanel.addChild(totalText);
                TextArea noteText = new TextArea("说明：交易成功时将收取5%手续费");
                noteText.attachTo(panel.sellPanel, 20, 20, 20, panel.sellPanel.getHeight() - 150);
                panel.sellPanel.addChild(noteText);
                TextLabel unitPriceLabel = new TextLabel("单价：");
                unitPriceLabel.setBackColor(1193046);
                unitPriceLabel.attachTo(icon, 20, 20, 0, icon.getHeight() + 15);
                panel.sellPanel.addChild(unitPriceLabel);
                // The input field is 40 pixels tall when modeByte is 2, and 30 otherwise.
                int fieldHeight = GameActivity.modeByte == 2 ? 40 : 30;
                panel.inputField = new TextField(160, fieldHeight, panel.sellPanel);
                panel.inputField.setText("" + record.unitPrice);
                panel.inputField.attachTo(unitPriceLabel, 20, 20, unitPriceLabel.getWidth(), (unitPriceLabel.getHeight() - panel.inputField.getHeight()) >> 1);
                panel.inputField.setClickListener(new SellPriceInputAction(panel, record, totalText));
                panel.sellPanel.addChild(panel.inputField);
                // Items that are not equipment are offered as the whole stack, so count becomes
                // stackCount; equipment stays at 1.
                if (!(source.item instanceof EquipItem)) {
                    record.count = source.item.stackCount;
                    TextArea countText = new TextArea("数量：" + record.count);
                    countText.attachTo(unitPriceLabel, 20, 20, 0, unitPriceLabel.getHeight() + 30);
                    panel.sellPanel.addChild(countText);
                }
                ButtonWidget btnOk = new ButtonWidget("确定", panel.buttonImage);
                btnOk.setPressedImage(panel.buttonPressedImage);
                btnOk.attachTo(panel.sellPanel, 20, 20, 0, panel.sellPanel.getHeight() - btnOk.getHeight() - 10);
                btnOk.setClickListener(new ConfirmSellAction(panel, record, source));
                panel.sellPanel.addChild(btnOk);
                ButtonWidget btnBack = new ButtonWidget("返回", panel.buttonImage);
                btnBack.setPressedImage(panel.buttonPressedImage);
                btnBack.attachTo(panel.sellPanel, 20, 20, panel.sellPanel.getWidth() - btnBack.getWidth() - 10, panel.sellPanel.getHeight() - btnOk.getHeight() - 10);
                btnBack.setClickListener(new CloseSellDialogAction(panel));
                panel.sellPanel.addChild(btnBack);
                ControlManager.getSharedInstance().addControl(panel.sellPanel);
            }
        } else {
            source.item = null;
        }
        // Runs for both branches, using the source's and target's bag types and cell indices.
        GameActivity.getInstance().getKeyState().sendMoveItem((byte) source.bagType, source.cellIndex, (byte) target.bagType, target.cellIndex);
    }

    /**
     * Shows item details in a tooltip, replacing any tooltip already shown. For stall slots it
     * also shows the total asking price. Items of category 0 that have flag 4 also get an add or
     * remove button. With a null slot or an empty slot, only sellMode is reset.
     */
    static void showItemTooltip(StallPanel panel, ItemSlot slot, String[] actions) {
        int defaultOffset = 10;
        if (slot != null && slot.item != null) {
            if (panel.tooltipPanel != null && ControlManager.getSharedInstance().containsControl(panel.tooltipPanel)) {
                ControlManager.getSharedInstance().removeControl(panel.tooltipPanel);
                panel.tooltipPanel = null;
            }
            if (slot.bagType == 3) {
                panel.sellMode = true;
            } else {
                panel.sellMode = false;
            }
            // Multiplication binds tighter than the shift, so a screen width of 1280 gives (6400
            // >> 4) + 50 = 450.
            int size = (GameActivity.screenWidth * 5 >> 4) + 50;
            panel.tooltipPanel = new Container(size, size);
            panel.tooltipPanel.setPosition(0, 0);
            panel.tooltipPanel.setHideOnOutsideTouch(true);
            panel.tooltipPanel.setBorderColor(1193046);
            if (panel.sellMode) {
                TextArea priceText = new TextArea("<mark c=FFC004>出售价格："
                        + slot.item.effect.unitPrice * slot.item.effect.count + "</mark>");
                // Positioned against the stall-side frame but added to the tooltip panel.
                priceText.attachTo(panel.cellLayouts[1], 20, 20, 0, panel.cellLayouts[0].getHeight() - priceText.getHeight());
                panel.tooltipPanel.addChild(priceText);
            }
            FramePanel frame = new FramePanel(panel.bagBackgroundImage, panel.tooltipPanel.getWidth(), panel.tooltipPanel.getHeight());
            frame.attachTo(panel.tooltipPanel, 3, 3);
            panel.tooltipPanel.addChild(frame);
            int contentHeight;
            // With actions, room is kept for two button heights and a 30-pixel margin instead of
            // one height and 20; then 10 more pixels come off for the top offset.
            if (actions == null) {
                contentHeight = panel.tooltipPanel.getHeight() - 20 - panel.smallButtonImage.getHeight();
            } else {
                contentHeight = panel.tooltipPanel.getHeight() - 30 - panel.smallButtonImage.getHeight() * 2;
            }
            contentHeight -= 10;
            ScrollList scroll = new ScrollList(panel.tooltipPanel.getWidth() - 20, contentHeight);
            scroll.setScrollBarVisible(false);
            scroll.attachTo(panel.tooltipPanel, 17, 17, 0, 10);
            panel.tooltipPanel.addChild(scroll);
            Panel content = new Panel();
            UiManager.getInstance().itemTips.addItemDetailsAt(content, size, slot.item);
            scroll.setContent(content);
            if (slot.item.category == 0 && slot.item.hasFlag((byte) 4)) {
                ButtonWidget btnToggle = new ButtonWidget("添加", panel.buttonImage);
                // In a stall slot the same button reads "移除" instead of "添加";
                // ToggleStallItemAction gets the slot in both cases.
                if (slot.bagType == 3) {
                    btnToggle.setText2("移除");
                }
                btnToggle.setPressedImage(panel.buttonPressedImage);
                // The vertical offset clears a small button height plus 15 when actions are given,
                // and is the default 10 otherwise.
                btnToggle.attachTo(scroll, 17, 40, -size / 2, actions != null ? panel.smallButtonImage.getHeight() + 15 : defaultOffset);
                btnToggle.setClickListener(new ToggleStallItemAction(panel, slot));
                panel.tooltipPanel.addChild(btnToggle);
            }
            ControlManager.getSharedInstance().addControl(panel.tooltipPanel);
        } else {
            panel.sellMode = false;
        }
    }

    /**
     * Only drops the reference; a tooltip still registered with ControlManager is not removed
     * here.
     */
    static void clearTooltip(StallPanel panel) {
        panel.tooltipPanel = null;
    }

    /**
     * On code 1, closes the detail and buy panels, clears the stall slots and asks for the same
     * stall again by shopId; code 0 only shows a failure message.
     */
    public final void onBuyResult(DataInputStream dis) throws IOException {
        Util.reset();
        byte buyState = dis.readByte();
        switch (buyState) {
            case 0:
                GameActivity.getInstance().handleMessage(1, "购买失败！");
                break;
            case 1:
                ControlManager.getSharedInstance().removeControl(this.sellPanel);
                ControlManager.getSharedInstance().removeControl(this.buyPanel);
                for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
                    GameActivity.getInstance().stage.equipSlots[i].item = null;
                }
                sendStallId(this.shopId);
                GameActivity.getInstance().handleMessage(1, "购买成功！");
        }
    }

    /**
     * Rebuilds the visitor's view of the stall: a 10-by-4 grid bound to the filled stall slots, a
     * unit-price label and a buy button. Any buy panel already shown is dropped first.
     */
    private void buildBuyPanel() {
        if (this.buyPanel != null && ControlManager.getSharedInstance().containsControl(this.buyPanel)) {
            ControlManager.getSharedInstance().removeControl(this.buyPanel);
            this.buyPanel = null;
        }

        this.buyPanel = new Container((byte) 1);
        this.buyPanel.setModal(false);
        this.buyPanel.setHideOnOutsideTouch(false);
        this.buyFrame = new FramePanel(this.buyPanel.getWidth(), this.buyPanel.getHeight());
        this.buyFrame.attachTo(this.buyPanel, 20, 20, 0, 0);
        this.buyPanel.addChild(this.buyFrame);
        TitleFrame title = new TitleFrame(this.shopName, this.buyPanel);
        this.buyPanel.addChild(title);
        ScrollableImage btnBack = new ScrollableImage(this.backImage);
        btnBack.attachTo(title, 10, 10);
        btnBack.setPadding(30, 30);
        btnBack.setClickListener(new CloseSecondDialogAction(this));
        this.buyPanel.addChild(btnBack);
        final GridView buyGrid = new GridView(this.cellImage, 10, 4);
        buyGrid.attachTo(this.buyPanel, 3, 3);

        // Only filled slots are bound, so cells for empty slots keep a null attachment, which the
        // price check below relies on.
        for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
            if (GameActivity.getInstance().stage.equipSlots[i].item != null) {
                ((ImageItem) buyGrid.items.get(i)).attachment = GameActivity.getInstance().stage.equipSlots[i];
            }
        }

        ((ImageItem) buyGrid.items.get(0)).setOverlayEnabled(true);
        // UpdatePriceAction gets the grid, and the buy button's ApplySelectedItemAction gets it as
        // well.
        buyGrid.setClickListener(new UpdatePriceAction(this, buyGrid));
        this.buyPanel.addChild(buyGrid);
        // The label starts at 0 and shows the selected cell's unit price only when that cell is
        // bound to a slot.
        this.priceLabel = new TextArea("<mark c=FFC004>单价：0</mark>");
        this.priceLabel.attachTo(this.buyFrame, 20, 20, 0, this.buyFrame.getHeight() - this.priceLabel.getHeight() - 60);
        ImageItem item = buyGrid.selectedItem();
        if (item.attachment != null) {
            ItemSlot slot = (ItemSlot) item.attachment;
            this.priceLabel.setText("<mark c=FFC004>单价：" + slot.item.effect.unitPrice + "</mark>");
        }

        this.buyPanel.addChild(this.priceLabel);
        ButtonWidget btnBuy = new ButtonWidget("购买", this.buttonImage);
        btnBuy.setPressedImage(this.buttonPressedImage);
        btnBuy.attachTo(this.buyFrame, 20, 20, 0, this.buyPanel.getHeight() - btnBuy.getHeight() - 10);
        btnBuy.setClickListener(new ApplySelectedItemAction(this, buyGrid));
        this.buyPanel.addChild(btnBuy);
        ControlManager.getSharedInstance().addControl(this.buyPanel);
    }

    /**
     * The reference is kept, and buildStallPanel replaces the panel whenever it next runs.
     */
    public final void hideStallPanel() {
        ControlManager.getSharedInstance().removeControl(this.pitchPanel);
    }

}
