/*
 * Drives the dungeon screen: a scrolling list of dungeons with per-entry action buttons and a
 * stamina bar, a completion dialog with three animated chests, a preview of each chest's possible
 * items, and a dialog listing the items won from an opened chest. Packet readers parse server data
 * from a DataInputStream into this object's fields and the shared stage.dungeons list, then build
 * or refresh a dialog and register it with the shared ControlManager. The main, chest, preview and
 * reward dialogs each remove their earlier copy before a new one is registered. setPanelState
 * picks which dialog to build, onTick animates unopened chests and blinks the buy label, and each
 * click listener built here receives this scene, and an index where one is needed, to reach back
 * into its parallel arrays. loadImages must run before any dialog is built, and setPanelState(0)
 * must run before readStatusUpdate, readBoxConfig or highlightItem, because they index the arrays
 * it creates.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorStatus;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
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
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds all widget, bitmap and packet-derived state for the dungeon screen; the listener classes
 * are handed this instance and read or change these package-private fields directly.
 */
public final class DungeonScene {
    /**
     * Index into itemSlots whose background buildCopyDialog resets; it must lie within the current
     * dungeon list when that dialog is built.
     */
    int selectedIndex;
    /**
     * One Panel per pair of dungeons, filled by setPanelState(0); dungeon i lives in rowGroups[i /
     * 2], which is how highlightItem finds the row to attach its marker to.
     */
    Panel[] rowGroups;
    /**
     * Purchase counter byte last received by readBuyConfig.
     */
    byte purchaseCount;
    /**
     * List inside the preview dialog; buildCopyDialog replaces it on each build.
     */
    public ScrollList rewardList;
    
    /**
     * Dungeon whose drop preview is being shown; buildCopyDialog uses its getIconPath text as the
     * header, so it must be non-null before that method runs.
     */
    public ActorStatus currentItem;
    /**
     * slotFrames, slotButtons, slotBackgrounds and slotLabels are parallel, one entry per box
     * item, ordered gold items first, then silver, then copper.
     */
    public FramePanel[] slotFrames;
    public ScrollableImage[] slotButtons;
    public ScrollableImage[] slotBackgrounds;
    public TextArea[] slotLabels;
    /**
     * Item counts read as signed bytes by readBoxConfig; each sizes the matching Item array below.
     */
    public byte goldBoxCount;
    public byte silverBoxCount;
    public byte copperBoxCount;
    /**
     * Box item lists from readBoxConfig; all three must be non-null before buildCopyDialog, which
     * sums their lengths.
     */
    Item[] goldBoxes;
    Item[] silverBoxes;
    Item[] copperBoxes;
    Item spareItemW;
    Item spareItemX;
    Item spareItemY;
    /**
     * Loop counter of buildCopyDialog, kept as a field and left equal to the total slot count when
     * the loop ends.
     */
    int slotIndex;
    /**
     * dungeonName through goldTitle are filled by readDungeonInfo in that read order and consumed
     * by setPanelState(2).
     */
    String dungeonName;
    String dungeonDesc;
    /**
     * Completion time in seconds; setPanelState(2) splits it into hours, minutes and seconds for
     * display.
     */
    int completeSeconds;
    int experienceReward;
    int moneyReward;
    /**
     * Captions under the bronze, silver and gold chests, read interleaved with the two int values
     * spareCount and spareValue.
     */
    String bronzeTitle;
    int spareCount;
    String silverTitle;
    int spareValue;
    String goldTitle;
    /**
     * Icon widgets of the reward dialog, one per entry of rewardItems, rebuilt by
     * readOpenBoxResult.
     */
    ScrollableImage[] rewardIcons;
    /**
     * Items won from the last opened chest; unlike box items they carry a stackCount.
     */
    Item[] rewardItems;
    // [chest tier][animation frames 0..3, opened image 4]
    Bitmap[][] chestImages = new Bitmap[3][5];
    private final int gridColumns = 4;
    private final int gridRows = 2;
    /**
     * Tick counter driving the chest animation; onTick wraps it to 0 once it passes 1,000,000.
     */
    private int animFrame = 0;
    /**
     * Phase of the low-stamina blink, cycling from 0 to 10 in onTick.
     */
    private int buyHintFrame = 0;
    boolean isReady = false;
    /**
     * Completion dialog with the three chests, built by setPanelState(2); onTick animates its
     * chests only while it is registered.
     */
    Container purchaseDialog = null;
    /**
     * Per-chest open state: true means still closed and animated, false means opened; onTick reads
     * only unlockedFlags, while the three single flags are kept in step alongside it.
     */
    Boolean bronzeUnlocked = true;
    Boolean silverUnlocked = true;
    Boolean goldUnlocked = true;
    Boolean[] unlockedFlags = new Boolean[]{true, true, true};
    boolean isAnimating = true;
    /**
     * Chest-dialog listeners are created once per scene and reused by every rebuild of that
     * dialog.
     */
    private Lifecycle backListener = new DungeonExitClick(this);
    private Lifecycle firstChestListener = new TreasureBoxOpenClick(this);
    private Lifecycle secondChestListener = new SilverBoxClick(this);
    private Lifecycle thirdChestListener = new GoldBoxClick(this);
    Sprite animation;
    ScrollableImage infoButton, closeButton, bronzeChestIcon, silverChestIcon, goldChestIcon, titleBanner, backButton;
    /**
     * contentPanel and bottomBar frame the dungeon list, rewardArea and dialogContent split the
     * chest dialog into its upper text block and lower chest area.
     */
    FramePanel contentPanel, rewardArea, dialogContent;
    FramePanel[] itemSlots;
    FramePanel bottomBar;
    TextArea[] itemTexts;
    TextArea staminaLabel;
    public TextArea remainingStaminaLabel;
    TextLabel bronzeChestLabel;
    ScrollList scrollList;
    ButtonWidget[] enterButtons;
    ButtonWidget buyButton;
    TextArea buyLabel;
    TitleFrame dialogTitle, panelTitle;
    TextLabel bronzeHeightLabel, silverHeightLabel, bronzeChestTitle, silverChestTitle, goldChestTitle;
    ConfirmDialog confirmDialog;
    /**
     * Only its height is read here, to offset the info button vertically.
     */
    Bitmap numberImage;
    Bitmap backButtonImage = null;
    Bitmap buttonImage = null;
    Bitmap buttonHoverImage = null;
    Bitmap itemBackground = null;
    Bitmap dialogBackground = null;
    Bitmap buyButtonImage = null;
    Bitmap buyButtonHoverImage = null;
    Bitmap dungeonBackground = null;
    public Bitmap bagBackground = null;
    Bitmap smallBackground = null;
    Bitmap mainPanelImage = null;
    Bitmap titleImage = null;
    /**
     * Main dungeon list dialog from setPanelState(0); refreshStamina writes only while it is
     * registered.
     */
    Container mainDialog = null;
    PopupMenu spareSprite = null;
    public ActorStatus spareItem = null;
    /**
     * Preview dialog of a dungeon's box items, built by buildCopyDialog.
     */
    Container spareDialog = null;
    PopupMenu spareGroup = null;
    Panel currentRow = null;
    String lastMessage = null;
    public Container copyDialog = null;
    Bitmap dropBackground = null;
    /**
     * Dialog showing the items from an opened chest, rebuilt by readOpenBoxResult.
     */
    Container rewardDialog = null;
    // colour level of the stamina cost text (0 plain, 1 orange, 2 red)
    private byte statusLevel = 0;
    /**
     * Close button listener of the main dialog, shared across rebuilds.
     */
    private Lifecycle closeLifecycle = new DialogCloseListener(this);
    /**
     * Marker widget created on first use by highlightItem and then moved from button to button
     * instead of being recreated.
     */
    private ActorWidget boxHighlight;

    /**
     * Maps an item tier 0 to 6 to a six-digit hex colour for the <mark c=...> markup used in this
     * screen's texts; for example tier 5 gives "FFBB11", producing <mark c=FFBB11>.
     */
    private static String getColorCode(int tier) {
        String colorCode = "";
        switch (tier) {
            case 0: {
                colorCode = "999999";
                break;
            }
            case 1: {
                colorCode = "ffffff";
                break;
            }
            case 2: {
                colorCode = "00BBFF";
                break;
            }
            case 3: {
                colorCode = "55FF00";
                break;
            }
            case 4: {
                colorCode = "9900FF";
                break;
            }
            case 5: {
                colorCode = "FFBB11";
                break;
            }
            case 6: {
                colorCode = "FF3300";
                break;
            }
            // Any tier outside 0 to 6 falls through and returns the empty string, so the markup
            // becomes <mark c=> with no colour.
            default: 
        }
        return colorCode;
    }

    /**
     * Sends the given text to the server with a zero id through PacketSender.
     */
    public static void sendMessage(String text) {
        GameActivity.getInstance().getKeyState();
        PacketSender.sendTextAndId(0L, text);
    }

    /**
     * Scans stage.dungeons for the first entry whose title equals name; for index i it attaches
     * the marker to enterButtons[i], adds it to row i / 2 and scrolls there, so index 5 lands in
     * row 2. No match leaves everything unchanged, and the arrays must come from a
     * setPanelState(0) built on the same list order.
     */
    private void highlightItem(String name) {
        ArrayList dungeons = GameActivity.getInstance().stage.dungeons;
        int index = 0;
        while (index < dungeons.size()) {
            if (((ActorStatus)dungeons.get(index)).getTitle().equals(name)) {
                // The marker is built once with zero size from the loaded animation, so loadImages
                // must have run first.
                if (this.boxHighlight == null) {
                    this.boxHighlight = new ActorWidget(new Actor(this.animation));
                    this.boxHighlight.setSize(0, 0);
                }
                this.boxHighlight.attachTo(this.enterButtons[index], 3, 3);
                // The same marker object is added to the new row each time it moves.
                this.rowGroups[index / 2].addChild(this.boxHighlight);
                this.scrollList.scrollTo(index / 2);
                break;
            }
            ++index;
        }
    }

    /**
     * Builds the drop preview dialog: a titled frame with a back button, a header of currentItem's
     * text, and a list of every gold, silver and copper box item, two to a row. It needs
     * goldBoxes, silverBoxes, copperBoxes, currentItem and itemSlots all set, which readBoxConfig
     * and setPanelState(0) provide.
     */
    private void buildCopyDialog() {
        String empty = "";
        // Only one preview dialog is kept registered; the previous one is removed before a new one
        // is created.
        if (ControlManager.getSharedInstance().containsControl(this.copyDialog) && this.copyDialog != null) {
            ControlManager.getSharedInstance().removeControl(this.copyDialog);
        }
        // Gives the selected dungeon slot the plain bag background.
        this.itemSlots[this.selectedIndex].setBackground(this.bagBackground);
        this.copyDialog = new Container((byte)3, (byte)0);
        this.copyDialog.setHideOnOutsideTouch(false);
        ControlManager.getSharedInstance().addControl(this.copyDialog);
        TitleFrame titleFrame = new TitleFrame(empty, this.copyDialog);
        this.copyDialog.addChild(titleFrame);
        titleFrame.setImage(this.dropBackground, false);
        ScrollableImage scrollableImage = new ScrollableImage(this.backButtonImage);
        scrollableImage.alignTo(titleFrame, 10, 10, 0, 0);
        this.copyDialog.addChild(scrollableImage);
        scrollableImage.setPadding(40, 40);
        scrollableImage.setClickListener(new RefreshClick(this));
        // Inner frame height is the dialog height less the part of the title that sits above it
        // (title height minus 20) and a 20 pixel margin, matching its top offset on the next line.
        FramePanel framePanel = new FramePanel(this.copyDialog.getWidth() - 20, this.copyDialog.getHeight() - (titleFrame.getHeight() - 20) - 20);
        framePanel.attachTo(this.copyDialog, 20, 20, 10, titleFrame.getHeight() - 20 + 10);
        this.copyDialog.addChild(framePanel);
        // Header strip 50 pixels tall across the inner frame, holding the dungeon text.
        FramePanel framePanel2 = new FramePanel(this.bagBackground, framePanel.getWidth() - 10, 50);
        framePanel2.attachTo(framePanel, 20, 20, 5, 5);
        this.copyDialog.addChild(framePanel2);
        TextArea textArea = new TextArea(this.currentItem.getIconPath());
        textArea.attachTo(framePanel2, 3, 3, 0, 0);
        this.copyDialog.addChild(textArea);
        // The dialog is new at this point, so this check only matters if rewardList had been added
        // to it already.
        if (this.copyDialog.hasChild(this.rewardList)) {
            this.copyDialog.removeChild(this.rewardList);
        }
        // The list fills what remains of the inner frame below the header strip, less 10 pixels of
        // spacing.
        this.rewardList = new ScrollList(framePanel2.getWidth(), framePanel.getHeight() - framePanel2.getHeight() - 10);
        this.rewardList.attachTo(framePanel2, 20, 36, 0, 0);
        this.rewardList.setSpacing(10);
        this.rewardList.setShowSelection(false);
        this.copyDialog.addChild(this.rewardList);
        // Total slot count is the sum of the three list lengths; with 2 gold, 3 silver and 1
        // copper items there are 6 slots, where 0 to 1 are gold, 2 to 4 silver and 5 copper.
        this.slotFrames = new FramePanel[this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length];
        this.slotBackgrounds = new ScrollableImage[this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length];
        this.slotButtons = new ScrollableImage[this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length];
        this.slotLabels = new TextArea[this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length];
        this.slotIndex = 0;
        while (this.slotIndex < this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length) {
            // Each frame is half the list width less a 10 pixel gap, and a third of its height
            // less 20, so two columns and three rows fit in view.
            this.slotFrames[this.slotIndex] = new FramePanel(this.bagBackground, (this.rewardList.getWidth() - 10) / 2, (this.rewardList.getHeight() - 20) / 3);
            new IconManager();
            this.slotBackgrounds[this.slotIndex] = new ScrollableImage(this.itemBackground);
            this.slotButtons[this.slotIndex] = new ScrollableImage(this.itemBackground);
            // Background and icon share one spot, vertically centred in the frame by (frame height
            // - image height) / 2.
            this.slotBackgrounds[this.slotIndex].attachTo(this.slotFrames[this.slotIndex], 20, 20, 5, (this.slotFrames[this.slotIndex].getHeight() - this.slotBackgrounds[this.slotIndex].getHeight()) / 2);
            this.slotButtons[this.slotIndex].attachTo(this.slotFrames[this.slotIndex], 20, 20, 5, (this.slotFrames[this.slotIndex].getHeight() - this.slotButtons[this.slotIndex].getHeight()) / 2);
            // Copies the slot number into a local so the listener keeps this value rather than
            // reading the field later.
            int slot = this.slotIndex;
            this.slotButtons[this.slotIndex].setPadding(30, 30);
            this.slotButtons[this.slotIndex].setClickListener(new PageTabClick(this, slot));
            // Label width is the frame width minus the icon width and a 5 pixel margin, so text
            // wraps beside the icon.
            this.slotLabels[this.slotIndex] = new TextArea(empty, this.slotFrames[this.slotIndex].getWidth() - this.slotButtons[this.slotIndex].getWidth() - 5);
            this.slotLabels[this.slotIndex].attachTo(this.slotButtons[this.slotIndex], 6, 10, 0, 0);
            // Chooses the list by slot range and rebases the index; with 2 gold and 3 silver
            // items, slot 3 reads silverBoxes[3 - 2] = silverBoxes[1] and slot 5 reads
            // copperBoxes[5 - 2 - 3] = copperBoxes[0].
            if (this.slotIndex < this.goldBoxes.length) {
                this.slotButtons[this.slotIndex].setBitmap(IconManager.getBigIcon(this.goldBoxes[this.slotIndex].quality));
                // Label is the description coloured by tier, a line break marker, then the box
                // name in brackets.
                this.slotLabels[this.slotIndex].setText("<mark c=" + DungeonScene.getColorCode(this.goldBoxes[this.slotIndex].tier) + ">" + this.goldBoxes[this.slotIndex].description + "</mark>`" + "(金箱子)");
            } else if (this.slotIndex > this.goldBoxes.length - 1 && this.slotIndex < this.goldBoxes.length + this.silverBoxes.length) {
                this.slotButtons[this.slotIndex].setBitmap(IconManager.getBigIcon(this.silverBoxes[this.slotIndex - this.goldBoxes.length].quality));
                this.slotLabels[this.slotIndex].setText("<mark c=" + DungeonScene.getColorCode(this.silverBoxes[this.slotIndex - this.goldBoxes.length].tier) + ">" + this.silverBoxes[this.slotIndex - this.goldBoxes.length].description + "</mark>`" + "(银箱子)");
            } else {
                this.slotButtons[this.slotIndex].setBitmap(IconManager.getBigIcon(this.copperBoxes[this.slotIndex - this.goldBoxes.length - this.silverBoxes.length].quality));
                this.slotLabels[this.slotIndex].setText("<mark c=" + DungeonScene.getColorCode(this.copperBoxes[this.slotIndex - this.goldBoxes.length - this.silverBoxes.length].tier) + ">" + this.copperBoxes[this.slotIndex - this.goldBoxes.length - this.silverBoxes.length].description + "</mark>`" + "(铜箱子)");
            }
            // two slots share one row of the list
            if (this.slotIndex % 2 == 0) {
                // An even slot opens a new row; the row joins the list only when its odd partner
                // arrives or when this slot is the last, so 5 slots give rows {0,1}, {2,3} and
                // {4}.
                this.currentRow = new Panel();
                this.slotFrames[this.slotIndex].attachTo(this.currentRow, 20, 20, 0, 0);
                this.currentRow.addChild(this.slotFrames[this.slotIndex]);
                this.currentRow.addChild(this.slotBackgrounds[this.slotIndex]);
                this.currentRow.addChild(this.slotButtons[this.slotIndex]);
                this.currentRow.addChild(this.slotLabels[this.slotIndex]);
                if (this.slotIndex == this.goldBoxes.length + this.silverBoxes.length + this.copperBoxes.length - 1) {
                    this.rewardList.addItem(this.currentRow);
                }
            } else {
                // An odd slot is placed to the right of its even partner, 10 pixels away, and
                // completes the row.
                this.slotFrames[this.slotIndex].attachTo(this.slotFrames[this.slotIndex - 1], 20, 24, 10, 0);
                this.currentRow.addChild(this.slotFrames[this.slotIndex]);
                this.currentRow.addChild(this.slotBackgrounds[this.slotIndex]);
                this.currentRow.addChild(this.slotButtons[this.slotIndex]);
                this.currentRow.addChild(this.slotLabels[this.slotIndex]);
                this.rewardList.addItem(this.currentRow);
            }
            ++this.slotIndex;
        }
    }

    /**
     * Writes the current stage stamina into the label, but only while the main dialog is
     * registered and holds that label; otherwise it does nothing.
     */
    private void refreshStamina() {
        if (ControlManager.getSharedInstance().containsControl(this.mainDialog) && this.remainingStaminaLabel != null && this.mainDialog.hasChild(this.remainingStaminaLabel)) {
            this.remainingStaminaLabel.setText(Integer.toString(GameActivity.getInstance().stage.remainingStamina));
        }
    }

    /**
     * Releases key 1010, then consumes the one status byte so the stream stays aligned.
     */
    public static void readEnterCheck(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        String log = "副本进入检测 : " + (int)stream.readByte();
        Util.reset();
    }

    /**
     * Releases key 1010 and consumes a single flag byte without acting on it.
     */
    public static void readAckFlag(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        stream.readByte();
    }

    /**
     * A byte of 1 shows a success message; every other value is consumed silently.
     */
    public static void readScanResult(DataInputStream stream) throws IOException {
        Util.reset();
        switch (stream.readByte()) {
            case 1: {
                GameActivity.getInstance().handleMessage(1, "扫荡成功！");
                break;
            }
        }
    }

    /**
     * Loads every bitmap and the marker animation used by this screen; it must run before
     * setPanelState, buildCopyDialog or onTick, which read these fields without null checks.
     */
    public final void loadImages() {
        this.dungeonBackground = UiManager.loadImage("/img/newui/fuben_1.gnp");
        this.dropBackground = UiManager.loadImage("/img/newui/fubendiaoluo_1.gnp");
        this.bagBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
        this.smallBackground = UiManager.loadImage("/img/newui/xiaobeijing_1.gnp");
        this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonHoverImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.dialogBackground = UiManager.loadImage("/img/newui/fubentongguan_1.gnp");
        this.buyButtonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buyButtonHoverImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.mainPanelImage = UiManager.loadImage("/img/newui/zhujiemianltk_1.gnp");
        this.titleImage = UiManager.loadImage("/img/newui/fubensl_1.gnp");
        this.itemBackground = UiManager.loadImage("/img/newui/wupinlan.gnp");
        // Row 0 is the bronze chest, row 1 silver and row 2 gold, as onTick pairs them with their
        // icons; columns 0 to 3 are animation frames.
        this.chestImages[0][0] = UiManager.loadImage("/img/newui/fubentxz_1.gnp");
        this.chestImages[0][1] = UiManager.loadImage("/img/newui/fubentxz_2.gnp");
        this.chestImages[0][2] = UiManager.loadImage("/img/newui/fubentxz_3.gnp");
        this.chestImages[0][3] = UiManager.loadImage("/img/newui/fubentxz_4.gnp");
        this.chestImages[1][0] = UiManager.loadImage("/img/newui/fubenyxz_1.gnp");
        this.chestImages[1][1] = UiManager.loadImage("/img/newui/fubenyxz_2.gnp");
        this.chestImages[1][2] = UiManager.loadImage("/img/newui/fubenyxz_3.gnp");
        this.chestImages[1][3] = UiManager.loadImage("/img/newui/fubenyxz_4.gnp");
        this.chestImages[2][0] = UiManager.loadImage("/img/newui/fubenjxz_1.gnp");
        this.chestImages[2][1] = UiManager.loadImage("/img/newui/fubenjxz_2.gnp");
        this.chestImages[2][2] = UiManager.loadImage("/img/newui/fubenjxz_3.gnp");
        this.chestImages[2][3] = UiManager.loadImage("/img/newui/fubenjxz_4.gnp");
        // Column 4 of each row is the opened image, shown once a chest has been opened.
        this.chestImages[0][4] = UiManager.loadImage("/img/newui/fubentxzdk_1.gnp");
        this.chestImages[1][4] = UiManager.loadImage("/img/newui/fubenyxzdk_1.gnp");
        this.chestImages[2][4] = UiManager.loadImage("/img/newui/fubenjxzdk_1.gnp");
        this.numberImage = UiManager.loadImage("/img/newui/shuzi_7.gnp");
        this.animation = UiManager.loadAnimation("/anim/xuanzebolang_7.anim");
    }

    /**
     * Builds or updates one screen part by state: 0 rebuilds the dungeon list dialog, 1 shows
     * lastMessage in a one-button dialog, 2 builds the chest dialog, and 3 refreshes the stamina
     * number. Any other state does nothing.
     */
    public final void setPanelState(byte state) {
        String empty = "";
        switch (state) {
            case 0: {
                // Removes the previous main dialog so only one is registered.
                if (this.mainDialog != null) {
                    ControlManager.getSharedInstance().removeControl(this.mainDialog);
                }
                this.mainDialog = new Container((byte)0, (byte)0);
                this.mainDialog.setHideOnOutsideTouch(false);
                this.mainDialog.setModal(true);
                this.panelTitle = new TitleFrame(empty, this.mainDialog);
                this.panelTitle.setImage(this.dungeonBackground, false);
                this.closeButton = new ScrollableImage(this.backButtonImage);
                this.closeButton.alignTo(this.panelTitle, 10, 10, 0, 0);
                this.closeButton.setClickListener(this.closeLifecycle);
                this.closeButton.setPadding(40, 40);
                // Bottom bar is 60 pixels narrower than the dialog and 6 pixels taller than the
                // button image, so the buy button fits inside it.
                this.bottomBar = new FramePanel(this.mainPanelImage, this.mainDialog.getWidth() - 60, this.buttonImage.getHeight() + 6);
                // Content height is the dialog height less the title's overlap (title height minus
                // 20), the bottom bar and two 10 pixel gaps.
                this.contentPanel = new FramePanel(this.mainDialog.getWidth() - 40, this.mainDialog.getHeight() - (this.panelTitle.getHeight() - 20) - 10 - this.bottomBar.getHeight() - 10);
                this.contentPanel.attachTo(this.mainDialog, 20, 20, 20, this.panelTitle.getHeight() - 20 + 10);
                this.bottomBar.attachTo(this.contentPanel, 20, 36, 10, 0);
                this.scrollList = new ScrollList(this.contentPanel.getWidth() - 20, this.contentPanel.getHeight() - 20);
                this.scrollList.attachTo(this.contentPanel, 20, 20, 10, 10);
                this.scrollList.setSpacing(10);
                this.scrollList.setShowSelection(false);
                if (this.scrollList != null) {
                    this.scrollList.clear();
                }
                String lengthLog = "副本长度：" + GameActivity.getInstance().stage.dungeons.size();
                Util.reset();
                // With an empty list no rows, stamina labels or info button are built here, but
                // the buy button and hint text below are still added.
                if (GameActivity.getInstance().stage.dungeons != null && GameActivity.getInstance().stage.dungeons.size() != 0) {
                    // itemTexts, enterButtons and itemSlots are parallel to stage.dungeons;
                    // readStatusUpdate and readBoxConfig later index them by the same positions.
                    this.itemTexts = new TextArea[GameActivity.getInstance().stage.dungeons.size()];
                    this.enterButtons = new ButtonWidget[GameActivity.getInstance().stage.dungeons.size()];
                    this.itemSlots = new FramePanel[GameActivity.getInstance().stage.dungeons.size()];
                    this.staminaLabel = new TextArea("当前精力：");
                    TextLabel textLabel = new TextLabel("当前精力：");
                    this.staminaLabel.setSize(this.bottomBar.getWidth() / 3, this.bottomBar.getHeight() - 20);
                    this.staminaLabel.attachTo(this.bottomBar, 20, 20, 10, 10);
                    this.remainingStaminaLabel = new TextArea(Integer.toString(GameActivity.getInstance().stage.remainingStamina));
                    String staminaLog = "剩余精力：" + GameActivity.getInstance().stage.remainingStamina;
                    Util.reset();
                    // The number label sits just right of the caption, offset by the width of a
                    // TextLabel of the same caption.
                    this.remainingStaminaLabel.attachTo(this.staminaLabel, 20, 20, textLabel.getWidth(), 0);
                    this.infoButton = new ScrollableImage(100, 50);
                    // Vertical offset is (caption height - number image height) >> 1, plus 3,
                    // since subtraction binds before the shift; a 30 pixel caption and 20 pixel
                    // image give 5 + 3 = 8.
                    this.infoButton.attachTo(this.staminaLabel, 20, 20, textLabel.getWidth(), (textLabel.getHeight() - this.numberImage.getHeight() >> 1) + 3);
                    this.infoButton.setOverlay(new IconPainter(this));
                    // Sized one larger than the dungeon count; 5 dungeons need only rows 0 to 2 of
                    // the 6 slots.
                    this.rowGroups = new Panel[GameActivity.getInstance().stage.dungeons.size() + 1];
                    int index = 0;
                    while (index < GameActivity.getInstance().stage.dungeons.size()) {
                        String costText;
                        // Each slot is half the list width less 30 pixels and half its height less
                        // 10, so two columns and two rows fit in view.
                        this.itemSlots[index] = new FramePanel(this.bagBackground, (this.scrollList.getWidth() - 30) / 2, (this.scrollList.getHeight() - 10) / 2);
                        ActorStatus actorStatus = (ActorStatus)GameActivity.getInstance().stage.dungeons.get(index);
                        String plainCost = "" + actorStatus.getDuration();
                        // statusLevel colours the stamina cost: 0 plain, 1 orange, 2 red. Within
                        // each level, kind 0 builds the standard text and kind 1 adds a
                        // highlighted extra line; any other kind leaves itemTexts[index] null.
                        switch (this.statusLevel) {
                            case 0: {
                                if (actorStatus.getKind() == 0) {
                                    costText = "" + actorStatus.getDuration();
                                    this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)` " + "`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()], this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                    this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                    break;
                                }
                                if (actorStatus.getKind() != 1) break;
                                costText = "" + actorStatus.getDuration();
                                this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()] + "`   " + "<mark c=FFBB11>通关该副本可获得10点帮会成长值和2点帮贡</mark>", this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                break;
                            }
                            case 1: {
                                if (actorStatus.getKind() == 0) {
                                    costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                                    this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)` " + "`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()], this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                    this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                    break;
                                }
                                if (actorStatus.getKind() != 1) break;
                                costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                                this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()] + "`    " + "<mark c=FFBB11>通关该副本可获得10点帮会成长值和2点帮贡</mark>", this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                break;
                            }
                            case 2: {
                                if (actorStatus.getKind() == 0) {
                                    costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                                    this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)` " + "`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()], this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                    this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                    break;
                                }
                                if (actorStatus.getKind() != 1) break;
                                costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                                this.itemTexts[index] = new TextArea("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + "级)`   " + "精力：" + costText + "点/次   " + ActorStatus.STATUS_MARKS[actorStatus.getState()] + "`   " + "<mark c=FFBB11>通关该副本可获得10点帮会成长值和2点帮贡</mark>", this.itemSlots[index].getWidth() - 40, this.itemSlots[index].getHeight() - 14);
                                this.itemTexts[index].attachTo(this.itemSlots[index], 20, 20, 15, 7);
                                break;
                            }
                        }
                        // A null text here, from an unhandled kind or statusLevel, ends the build
                        // early; the old main dialog is already removed and the new one is never
                        // registered, so no list is shown.
                        if (this.itemTexts[index] == null) {
                            String errorLog = "副本m_textbox文本空指针869+状态：" + (int)this.statusLevel;
                            Util.reset();
                            return;
                        }
                        // The button label follows the state: 0, 1 and 2 get clickable labels with
                        // a pressed image. State 5 and any other state use the hover image as
                        // their normal image and have no pressed image.
                        if (actorStatus.getState() == 0) {
                            // Entry states 0, 1 and 2 get a normal and a pressed image and differ
                            // only in their label text.
                            this.enterButtons[index] = new ButtonWidget("进入", this.buttonImage);
                            this.enterButtons[index].setPressedImage(this.buttonHoverImage);
                            this.enterButtons[index].attachTo(this.itemSlots[index], 40, 40, -5, -5);
                        } else if (actorStatus.getState() == 1) {
                            this.enterButtons[index] = new ButtonWidget("取消排队", this.buttonImage);
                            this.enterButtons[index].setPressedImage(this.buttonHoverImage);
                            this.enterButtons[index].attachTo(this.itemSlots[index], 40, 40, -5, -5);
                        } else if (actorStatus.getState() == 2) {
                            this.enterButtons[index] = new ButtonWidget("增加次数", this.buttonImage);
                            this.enterButtons[index].setPressedImage(this.buttonHoverImage);
                            this.enterButtons[index].attachTo(this.itemSlots[index], 40, 40, -5, -5);
                        } else {
                            this.enterButtons[index] = new ButtonWidget("不可进入", this.buttonHoverImage);
                            this.enterButtons[index].attachTo(this.itemSlots[index], 40, 40, -5, -5);
                        }
                        // Rows hold two dungeons as in the preview list: an even index opens a
                        // row, and the row is added when its odd partner arrives or the even entry
                        // is the last one, so 3 dungeons give rows {0,1} and {2}.
                        if (index % 2 == 0) {
                            this.rowGroups[index / 2] = new Panel();
                            this.itemSlots[index].attachTo(this.rowGroups[index / 2], 20, 20, 0, 0);
                            this.rowGroups[index / 2].addChild(this.itemSlots[index]);
                            this.rowGroups[index / 2].addChild(this.itemTexts[index]);
                            this.rowGroups[index / 2].addChild(this.enterButtons[index]);
                            if (index == GameActivity.getInstance().stage.dungeons.size() - 1) {
                                this.scrollList.addItem(this.rowGroups[index / 2]);
                            }
                        } else {
                            // An odd entry is placed to the right of its even partner with a 30
                            // pixel gap.
                            this.itemSlots[index].attachTo(this.itemSlots[index - 1], 20, 24, 30, 0);
                            this.rowGroups[index / 2].addChild(this.itemSlots[index]);
                            this.rowGroups[index / 2].addChild(this.itemTexts[index]);
                            this.rowGroups[index / 2].addChild(this.enterButtons[index]);
                            this.scrollList.addItem(this.rowGroups[index / 2]);
                        }
                        // Both listeners keep the dungeon index so they can find the entry and its
                        // widgets again.
                        this.enterButtons[index].setClickListener(new DungeonEnterClick(this, index));
                        this.itemTexts[index].setClickListener(new DungeonSelectSend(this, index));
                        ++index;
                    }
                }
                // The buy button and hint text are built whether or not the list had entries.
                this.buyButton = new ButtonWidget(empty, this.buyButtonImage);
                this.buyButton.setPressedImage(this.buyButtonHoverImage);
                this.buyButton.attachTo(this.bottomBar, 40, 40, -10, -3);
                this.buyButton.setClickListener(new StaminaBuyClick(this));
                this.buyLabel = new TextArea("购买精力");
                this.buyLabel.attachTo(this.buyButton, 3, 3);
                this.buyLabel.setTouchable(false);
                TextArea textArea = new TextArea("     点击副本查看掉落详情", this.bottomBar.getWidth() / 3, this.bottomBar.getHeight() - 20);
                textArea.attachTo(this.staminaLabel, 20, 24, 0, 0);
                this.mainDialog.addChild(this.infoButton);
                this.mainDialog.addChild(this.panelTitle);
                this.mainDialog.addChild(this.closeButton);
                this.mainDialog.addChild(this.contentPanel);
                this.mainDialog.addChild(this.scrollList);
                this.mainDialog.addChild(this.bottomBar);
                this.mainDialog.addChild(this.buyButton);
                this.mainDialog.addChild(this.buyLabel);
                this.mainDialog.addChild(this.staminaLabel);
                this.mainDialog.addChild(this.infoButton);
                this.mainDialog.addChild(textArea);
                // Registering the container is what makes the rebuilt dialog visible.
                ControlManager.getSharedInstance().addControl(this.mainDialog);
                break;
            }
            case 3: {
                this.refreshStamina();
                break;
            }
            // Shows lastMessage, which readStatusMessage sets before calling this state; the
            // dialog has only a confirm button.
            case 1: {
                ConfirmDialog confirmDialog = new ConfirmDialog("温馨提示", this.lastMessage, null, "确定");
                confirmDialog.setClickListener(new DungeonCancelConfirm(this, confirmDialog));
                ControlManager.getSharedInstance().addControl(confirmDialog);
                break;
            }
            case 2: {
                // Removes the previous chest dialog before building a new one.
                if (this.purchaseDialog != null) {
                    ControlManager.getSharedInstance().removeControl(this.purchaseDialog);
                }
                // A new chest dialog starts with all three chests closed, so onTick animates each
                // of them again.
                this.bronzeUnlocked = true;
                this.silverUnlocked = true;
                this.goldUnlocked = true;
                this.unlockedFlags[0] = true;
                this.unlockedFlags[1] = true;
                this.unlockedFlags[2] = true;
                this.purchaseDialog = new Container((byte)3, (byte)0);
                this.purchaseDialog.setHideOnOutsideTouch(false);
                this.purchaseDialog.setModal(true);
                this.dialogTitle = new TitleFrame(empty, this.purchaseDialog);
                this.purchaseDialog.addChild(this.dialogTitle);
                this.dialogTitle.setImage(this.dialogBackground, false);
                this.backButton = new ScrollableImage(this.backButtonImage);
                this.backButton.alignTo(this.dialogTitle, 10, 10, 0, 0);
                this.purchaseDialog.addChild(this.backButton);
                this.backButton.setClickListener(this.backListener);
                this.backButton.setPadding(40, 40);
                this.dialogContent = new FramePanel(this.purchaseDialog.getWidth() - 20, this.titleImage.getHeight() + 20);
                this.dialogContent.attachTo(this.purchaseDialog, 20, 20, 10, this.dialogTitle.getHeight() - 20 + 5);
                this.purchaseDialog.addChild(this.dialogContent);
                // Chest area height is what remains under the text block after the title overlap
                // and three 5 pixel gaps.
                this.rewardArea = new FramePanel(this.dialogContent.getWidth(), this.purchaseDialog.getHeight() - (this.dialogTitle.getHeight() - 20) - this.dialogContent.getHeight() - 5 - 5 - 5);
                this.rewardArea.attachTo(this.dialogContent, 20, 36, 0, 5);
                this.purchaseDialog.addChild(this.rewardArea);
                // Splits the completion time; 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 =
                // 2 minutes and 125 % 60 = 5 seconds.
                int hours = this.completeSeconds / 3600;
                int minutes = this.completeSeconds % 3600 / 60;
                int seconds = this.completeSeconds % 3600 % 60;
                // The dungeon name and money use the tier 5 colour, the time figures tier 2 and
                // the experience tier 3, with ` separating lines.
                TextArea textArea = new TextArea("<mark c=" + DungeonScene.getColorCode(5) + ">" + this.dungeonName + "</mark>`" + "完成时间：" + "`" + "<mark c=" + DungeonScene.getColorCode(2) + ">" + hours + "</mark>" + "小时" + "<mark c=" + DungeonScene.getColorCode(2) + ">" + minutes + "</mark>" + "分" + "<mark c=" + DungeonScene.getColorCode(2) + ">" + seconds + "</mark>" + "秒" + "`" + "经验：" + "<mark c=" + DungeonScene.getColorCode(3) + ">" + this.experienceReward + "</mark>" + "`" + "金钱：" + "<mark c=" + DungeonScene.getColorCode(5) + ">" + this.moneyReward + "金</mark>", this.dialogContent.getWidth() - 40, this.dialogContent.getHeight() - 14);
                textArea.attachTo(this.dialogContent, 20, 20, 20, 7);
                this.purchaseDialog.addChild(textArea);
                this.titleBanner = new ScrollableImage(this.titleImage);
                this.titleBanner.attachTo(textArea, 10, 10, 0, 0);
                this.purchaseDialog.addChild(this.titleBanner);
                TextArea textArea2 = new TextArea("<mark c=" + DungeonScene.getColorCode(3) + ">请选择您的奖励：</mark>");
                textArea2.attachTo(this.rewardArea, 20, 20, 20, 10);
                this.purchaseDialog.addChild(textArea2);
                this.bronzeChestLabel = new TextLabel("青铜宝箱");
                this.bronzeChestLabel.setBackColor(1193046);
                // Every caption and icon in this dialog is sized to the opened image of chest row
                // 0, so the three columns line up.
                this.bronzeChestLabel.setSize(this.chestImages[0][4].getWidth(), this.bronzeChestLabel.getHeight());
                this.bronzeChestLabel.attachTo(textArea2, 20, 36, 0, 8);
                this.purchaseDialog.addChild(this.bronzeChestLabel);
                this.bronzeHeightLabel = new TextLabel("白银宝箱");
                this.bronzeHeightLabel.setBackColor(1193046);
                this.bronzeHeightLabel.setTextColor(-6710887);
                this.bronzeHeightLabel.setSize(this.chestImages[0][4].getWidth(), this.bronzeHeightLabel.getHeight());
                // Column gap is the chest area width less 20 pixels and three chest widths,
                // divided by 3; a 500 pixel area with 120 pixel chests gives (500 - 20 - 360) / 3
                // = 40.
                this.bronzeHeightLabel.attachTo(this.bronzeChestLabel, 20, 24, (this.rewardArea.getWidth() - 20 - this.chestImages[0][4].getWidth() - this.chestImages[0][4].getWidth() - this.chestImages[0][4].getWidth()) / 3, 0);
                this.purchaseDialog.addChild(this.bronzeHeightLabel);
                this.silverHeightLabel = new TextLabel("黄金宝箱");
                this.silverHeightLabel.setBackColor(1193046);
                this.silverHeightLabel.setTextColor(-17647);
                this.silverHeightLabel.setSize(this.chestImages[0][4].getWidth(), this.silverHeightLabel.getHeight());
                this.silverHeightLabel.attachTo(this.bronzeHeightLabel, 20, 24, (this.rewardArea.getWidth() - 20 - this.chestImages[0][4].getWidth() - this.chestImages[0][4].getWidth() - this.chestImages[0][4].getWidth()) / 3, 0);
                this.purchaseDialog.addChild(this.silverHeightLabel);
                // All three icons start with chest row 0's opened image; onTick swaps in each
                // chest's own frames or opened image on the next tick.
                this.bronzeChestIcon = new ScrollableImage(this.chestImages[0][4]);
                this.bronzeChestIcon.attachTo(this.bronzeChestLabel, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.bronzeChestIcon);
                String firstHeightLog = "第一个箱子的高度：" + this.bronzeChestIcon.getHeight();
                Util.reset();
                this.silverChestIcon = new ScrollableImage(this.chestImages[0][4]);
                this.silverChestIcon.attachTo(this.bronzeHeightLabel, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.silverChestIcon);
                String secondHeightLog = "第二个箱子的高度：" + this.silverChestIcon.getHeight();
                Util.reset();
                this.goldChestIcon = new ScrollableImage(this.chestImages[0][4]);
                this.goldChestIcon.attachTo(this.silverHeightLabel, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.goldChestIcon);
                String thirdHeightLog = "第三个箱子的高度：" + this.goldChestIcon.getHeight();
                Util.reset();
                this.bronzeChestTitle = new TextLabel(this.bronzeTitle);
                // Titles under the chests are three font lines tall, leaving room for wrapped
                // captions.
                this.bronzeChestTitle.setSize(this.chestImages[0][4].getWidth(), FontCache.forScreen().getHeight() * 3);
                this.bronzeChestTitle.setBackColor(1193046);
                this.bronzeChestTitle.attachTo(this.bronzeChestIcon, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.bronzeChestTitle);
                this.silverChestTitle = new TextLabel(this.silverTitle);
                this.silverChestTitle.setSize(this.chestImages[0][4].getWidth(), FontCache.forScreen().getHeight() * 3);
                this.silverChestTitle.setBackColor(1193046);
                this.silverChestTitle.setTextColor(-6710887);
                this.silverChestTitle.attachTo(this.silverChestIcon, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.silverChestTitle);
                this.goldChestTitle = new TextLabel(this.goldTitle);
                this.goldChestTitle.setSize(this.chestImages[0][4].getWidth(), FontCache.forScreen().getHeight() * 3);
                this.goldChestTitle.setBackColor(1193046);
                this.goldChestTitle.setTextColor(-17647);
                this.goldChestTitle.attachTo(this.goldChestIcon, 20, 36, 0, 2);
                this.purchaseDialog.addChild(this.goldChestTitle);
                // Each chest icon gets its own listener, created once with the scene.
                this.bronzeChestIcon.setClickListener(this.firstChestListener);
                this.silverChestIcon.setClickListener(this.secondChestListener);
                this.goldChestIcon.setClickListener(this.thirdChestListener);
                ControlManager.getSharedInstance().addControl(this.purchaseDialog);
                break;
            }
        }
    }

    /**
     * A positive count replaces stage.dungeons with count freshly read entries, then reads
     * statusLevel and rebuilds the list dialog. A count of zero or below, including byte values
     * above 127, which read as negative, leaves the list untouched and reads nothing more.
     */
    public final void readDungeonList(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        byte count = stream.readByte();
        if (count > 0) {
            GameActivity.getInstance().stage.dungeons.clear();
            for (byte index = 0; index < count; ++index) {
                ActorStatus actorStatus = new ActorStatus();
                actorStatus.readFrom(stream);
                GameActivity.getInstance().stage.dungeons.add(actorStatus);
            }
            this.statusLevel = stream.readByte();
            // The rebuild goes through the scene instance held by UiManager.
            UiManager.getInstance().dungeonScene.setPanelState((byte)0);
        }
    }

    /**
     * Runs once per tick: picks the chest frame as (animFrame % 8) / 2, so each of frames 0 to 3
     * shows for two ticks; at animFrame 13, 13 % 8 = 5 and 5 / 2 = 2.
     */
    public final void onTick() {
        int frame = this.animFrame % 8 / 2;
        // Chest icons are touched only while the chest dialog is registered.
        if (ControlManager.getSharedInstance().containsControl(this.purchaseDialog) && this.purchaseDialog != null) {
            // A closed chest plays its animation; an opened one keeps showing column 4 of its row.
            if (this.unlockedFlags[0].booleanValue()) {
                this.bronzeChestIcon.setBitmap(this.chestImages[0][frame]);
            } else {
                this.bronzeChestIcon.setBitmap(this.chestImages[0][4]);
            }
            if (this.unlockedFlags[1].booleanValue()) {
                this.silverChestIcon.setBitmap(this.chestImages[1][frame]);
            } else {
                this.silverChestIcon.setBitmap(this.chestImages[1][4]);
            }
            if (this.unlockedFlags[2].booleanValue()) {
                this.goldChestIcon.setBitmap(this.chestImages[2][frame]);
            } else {
                this.goldChestIcon.setBitmap(this.chestImages[2][4]);
            }
        }
        // blink the buy label while stamina is low
        if (this.staminaLabel != null && GameActivity.getInstance().stage.remainingStamina <= 20) {
            // The counter runs 1 to 4 with a red label and 5 to 9 with a plain one, then resets to
            // 0 at 10 without changing text, giving a 10-tick blink; buyLabel is set whenever
            // staminaLabel is, both by setPanelState(0).
            ++this.buyHintFrame;
            if (this.buyHintFrame < 5) {
                this.buyLabel.setText("<mark c=FF0000>" + "购买精力" + "</mark>");
            } else if (this.buyHintFrame < 10) {
                this.buyLabel.setText("购买精力");
            } else {
                this.buyHintFrame = 0;
            }
        }
        ++this.animFrame;
        // Wrapping keeps the counter far below int overflow.
        if (this.animFrame > 1000000) {
            this.animFrame = 0;
        }
    }

    /**
     * Reads a purchase-count byte and a price int, then asks the player to confirm the stamina
     * purchase. Counts 0 to 4 colour the price from yellow toward red as the count rises.
     */
    public final void readBuyConfirm(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        byte count = stream.readByte();
        int price = stream.readInt();
        this.purchaseCount = count;
        String countLog = "次数：" + (int)count;
        Util.reset();
        // This plain-price dialog is kept for counts outside 0 to 4; the cases below replace it
        // otherwise.
        this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗" + price + "元宝购买50点精力吗？", "购买", "取消");
        switch (count) {
            case 0: {
                this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗<mark c=FFEE55>" + price + "</mark>" + "元宝购买50点精力吗？", "购买", "取消");
                break;
            }
            case 1: {
                this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗<mark c=FFCC55>" + price + "</mark>" + "元宝购买50点精力吗？", "购买", "取消");
                break;
            }
            case 2: {
                this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗<mark c=FFAA55>" + price + "</mark>" + "元宝购买50点精力吗？", "购买", "取消");
                break;
            }
            case 3: {
                this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗<mark c=FF8855>" + price + "</mark>" + "元宝购买50点精力吗？", "购买", "取消");
                break;
            }
            case 4: {
                this.confirmDialog = new ConfirmDialog("温馨提示", "您确定要消耗<mark c=FF5555>" + price + "</mark>" + "元宝购买50点精力吗？", "购买", "取消");
            }
        }
        // The dialog is registered first, then gets a listener that handles the player's choice.
        ControlManager.getSharedInstance().addControl(this.confirmDialog);
        this.confirmDialog.setClickListener(new PageAwardClick(this));
    }

    /**
     * Reads the dungeon name and the reward text and shows a victory dialog that closes through
     * its own listener; no key is released here.
     */
    public final void readWinResult(DataInputStream stream) throws IOException {
        String dungeon = stream.readUTF();
        String reward = stream.readUTF();
        ConfirmDialog confirmDialog = new ConfirmDialog("胜利", "恭喜您完成" + dungeon + "!`" + "获得" + reward + "!");
        confirmDialog.setClickListener(new DialogDismiss(this, confirmDialog));
        ControlManager.getSharedInstance().addControl(confirmDialog);
    }

    /**
     * Reads a status byte and a message; only the message is used, stored in lastMessage and shown
     * through setPanelState(1).
     */
    public final void readStatusMessage(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        byte status = stream.readByte();
        this.lastMessage = stream.readUTF();
        String statusLog = "状态：" + (int)status + "内容：" + this.lastMessage;
        Util.reset();
        this.setPanelState((byte)1);
    }

    /**
     * Skips two ints, then reads the gold, silver and copper item lists, each as a count byte
     * followed by name, description, quality short and tier byte per item. A count of zero gives
     * an empty array, while a negative byte makes new Item[count] throw
     * NegativeArraySizeException.
     */
    public final void readBoxConfig(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        stream.readInt();
        stream.readInt();
        this.goldBoxCount = stream.readByte();
        this.goldBoxes = new Item[this.goldBoxCount];
        for (int i = 0; i < this.goldBoxCount; ++i) {
            Item item = new Item();
            item.name = stream.readUTF();
            item.description = stream.readUTF();
            item.quality = stream.readShort();
            item.tier = stream.readByte();
            this.goldBoxes[i] = item;
            String itemLog = "金箱子第" + i + "个道具：" + this.goldBoxes[i].description;
            Util.reset();
        }
        this.silverBoxCount = stream.readByte();
        this.silverBoxes = new Item[this.silverBoxCount];
        for (int i = 0; i < this.silverBoxCount; ++i) {
            Item item = new Item();
            item.name = stream.readUTF();
            item.description = stream.readUTF();
            item.quality = stream.readShort();
            item.tier = stream.readByte();
            this.silverBoxes[i] = item;
            String itemLog = "银箱子第" + i + "个道具：" + this.silverBoxes[i].description;
            Util.reset();
        }
        this.copperBoxCount = stream.readByte();
        this.copperBoxes = new Item[this.copperBoxCount];
        for (int i = 0; i < this.copperBoxCount; ++i) {
            Item item = new Item();
            item.name = stream.readUTF();
            item.description = stream.readUTF();
            item.quality = stream.readShort();
            item.tier = stream.readByte();
            this.copperBoxes[i] = item;
            String itemLog = "铜箱子第" + i + "个道具：" + this.copperBoxes[i].description;
            Util.reset();
        }
        String sizeLog = "size1:" + (int)this.goldBoxCount + "," + (int)this.silverBoxCount + "," + (int)this.copperBoxCount;
        Util.reset();
        // Resets every dungeon slot to the plain background, so itemSlots must hold at least as
        // many entries as stage.dungeons.
        int index = 0;
        while (index < GameActivity.getInstance().stage.dungeons.size()) {
            this.itemSlots[index].setBackground(this.bagBackground);
            ++index;
        }
        // The preview dialog is built only after all three lists are read.
        this.buildCopyDialog();
    }

    /**
     * Reads count pairs of title and state, applies each state to every dungeon with that title,
     * and then, only if count was positive, reads a new statusLevel. Every row's button and text
     * are then rewritten from its current state, using the arrays built by setPanelState(0) in the
     * same order.
     */
    public final void readStatusUpdate(DataInputStream stream) throws IOException {
        Util.reset();
        byte count = stream.readByte();
        if (count > 0) {
            ArrayList dungeons = GameActivity.getInstance().stage.dungeons;
            for (int i = 0; i < count; ++i) {
                String title = stream.readUTF();
                byte newState = stream.readByte();
                String stateLog = "第" + i + "个状态:" + (int)newState;
                Util.reset();
                for (int j = 0; j < dungeons.size(); ++j) {
                    ActorStatus actorStatus = (ActorStatus)dungeons.get(j);
                    if (!actorStatus.getTitle().equals(title)) continue;
                    // Titles are not assumed unique; all matching entries get the new state.
                    actorStatus.setState(newState);
                }
            }
            this.statusLevel = stream.readByte();
        }
        int index = 0;
        while (index < GameActivity.getInstance().stage.dungeons.size()) {
            ActorStatus actorStatus = (ActorStatus)GameActivity.getInstance().stage.dungeons.get(index);
            // States 0, 1 and 2 relabel the button and make it touchable; state 5 disables it; any
            // other state leaves the row as it was.
            if (actorStatus.getState() == 0) {
                String costText = "" + actorStatus.getDuration();
                // Same cost colouring as in setPanelState: 0 plain, 1 orange, 2 red; other levels
                // keep the plain text.
                switch (this.statusLevel) {
                    case 0: {
                        costText = "" + actorStatus.getDuration();
                        break;
                    }
                    case 1: {
                        costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                    case 2: {
                        costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                }
                this.enterButtons[index].setText2("进入");
                this.enterButtons[index].setImage(this.buttonImage, false);
                this.enterButtons[index].setTouchable(true);
                // The refreshed text puts name with cost, stamina cost and status on separate
                // lines, a layout different from the one setPanelState builds.
                this.itemTexts[index].setText("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + ")`" + "`   " + "精力：" + costText + "/次" + "`" + "`   " + "状态：" + ActorStatus.STATUS_MARKS[actorStatus.getState()]);
            } else if (actorStatus.getState() == 1) {
                String costText = "" + actorStatus.getDuration();
                switch (this.statusLevel) {
                    case 0: {
                        costText = "" + actorStatus.getDuration();
                        break;
                    }
                    case 1: {
                        costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                    case 2: {
                        costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                }
                this.enterButtons[index].setText2("取消排队");
                this.enterButtons[index].setImage(this.buttonImage, false);
                this.enterButtons[index].setTouchable(true);
                this.itemTexts[index].setText("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + ")`" + "`   " + "精力：" + costText + "/次" + "`" + "`   " + "状态：" + ActorStatus.STATUS_MARKS[actorStatus.getState()]);
            } else if (actorStatus.getState() == 2) {
                String costText = "" + actorStatus.getDuration();
                switch (this.statusLevel) {
                    case 0: {
                        costText = "" + actorStatus.getDuration();
                        break;
                    }
                    case 1: {
                        costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                    case 2: {
                        costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                }
                this.enterButtons[index].setText2("增加次数");
                this.enterButtons[index].setImage(this.buttonImage, false);
                this.enterButtons[index].setTouchable(true);
                this.itemTexts[index].setText("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + ")`" + "`   " + "精力：" + costText + "/次" + "`" + "`   " + "状态：" + ActorStatus.STATUS_MARKS[actorStatus.getState()]);
            } else if (actorStatus.getState() == 5) {
                String costText = "" + actorStatus.getDuration();
                switch (this.statusLevel) {
                    case 0: {
                        costText = "" + actorStatus.getDuration();
                        break;
                    }
                    case 1: {
                        costText = "<mark c=FC8800>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                    case 2: {
                        costText = "<mark c=CD2626>" + actorStatus.getDuration() + "</mark>";
                        break;
                    }
                }
                this.enterButtons[index].setText2("不可进入");
                this.enterButtons[index].setImage(this.buttonHoverImage, false);
                this.enterButtons[index].setTouchable(false);
                this.itemTexts[index].setText("   " + actorStatus.getIconPath() + " (" + actorStatus.getCost() + ")`" + "`   " + "精力：" + costText + "/次" + "`" + "`   " + "状态：" + ActorStatus.STATUS_MARKS[actorStatus.getState()]);
            }
            ++index;
        }
    }

    /**
     * Reads the completion data in wire order (name, description, seconds, experience, money, then
     * the three chest titles interleaved with two ints), hides the float view and pet shop panels
     * if shown, and opens the chest dialog.
     */
    public final void readDungeonInfo(DataInputStream dataInputStream) throws IOException {
        this.dungeonName = dataInputStream.readUTF();
        this.dungeonDesc = dataInputStream.readUTF();
        this.completeSeconds = dataInputStream.readInt();
        this.experienceReward = dataInputStream.readInt();
        this.moneyReward = dataInputStream.readInt();

        this.bronzeTitle = dataInputStream.readUTF();
        this.spareCount = dataInputStream.readInt();
        this.silverTitle = dataInputStream.readUTF();
        this.spareValue = dataInputStream.readInt();
        this.goldTitle = dataInputStream.readUTF();

        // Each panel is removed only if it is currently registered.
        if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().floatView.rootPanel)) {
            ControlManager.getSharedInstance().removeControl(UiManager.getInstance().floatView.rootPanel);
        }
        if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().petShop.rootPanel)) {
            ControlManager.getSharedInstance().removeControl(UiManager.getInstance().petShop.rootPanel);
        }
        this.setPanelState((byte)2);
    }

    /**
     * Reads the chest number and a result byte: 0 reports failure, 1 reads the won items and shows
     * them, 2 reports lack of money, and other values show nothing. Only result 1 reads further
     * data from the stream.
     */
    public final void readOpenBoxResult(DataInputStream dataInputStream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        byte boxIndex = dataInputStream.readByte();
        byte result = dataInputStream.readByte();
        switch (result) {
            case 0: {
                GameActivity.getInstance().handleMessage(1, "开启宝箱失败。");
                break;
            }
            case 1: {
                // The reward item layout has an int stackCount between quality and tier, which the
                // box config items do not have.
                byte itemCount = dataInputStream.readByte();
                // A negative count byte makes this array allocation throw
                // NegativeArraySizeException; zero gives an empty reward list.
                this.rewardItems = new Item[itemCount];
                for (int i = 0; i < itemCount; ++i) {
                    Item item = new Item();
                    item.name = dataInputStream.readUTF();
                    item.description = dataInputStream.readUTF();
                    item.quality = dataInputStream.readShort();
                    item.stackCount = dataInputStream.readInt();
                    item.tier = dataInputStream.readByte();
                    this.rewardItems[i] = item;
                }
                // Chest numbers are 1-based: 1 maps to row and flag 0 (bronze), 2 to silver and 3
                // to gold, so onTick keeps showing the opened image; any other number leaves all
                // chests unchanged.
                if (boxIndex == 1) {
                    this.bronzeChestIcon.setBitmap(this.chestImages[0][4]);
                    this.bronzeUnlocked = false;
                    this.unlockedFlags[0] = false;
                } else if (boxIndex == 2) {
                    this.silverChestIcon.setBitmap(this.chestImages[1][4]);
                    this.silverUnlocked = false;
                    this.unlockedFlags[1] = false;
                } else if (boxIndex == 3) {
                    this.goldChestIcon.setBitmap(this.chestImages[2][4]);
                    this.goldUnlocked = false;
                    this.unlockedFlags[2] = false;
                }
                // Only one reward dialog is kept; the previous one is removed before a new one is
                // built.
                if (this.rewardDialog != null) {
                    ControlManager.getSharedInstance().removeControl(this.rewardDialog);
                }
                // Fixed 400 by 250 container; its list is 40 pixels narrower and 30 shorter.
                this.rewardDialog = new Container(400, 250);
                this.rewardDialog.setPadding(0, 0);
                ControlManager.getSharedInstance().addControl(this.rewardDialog);
                ScrollList scrollList = new ScrollList(this.rewardDialog.getWidth() - 40, this.rewardDialog.getHeight() - 30);
                scrollList.attachTo(this.rewardDialog, 3, 3, 0, 0);
                scrollList.setSpacing(10);
                this.rewardDialog.addChild(scrollList);
                this.rewardIcons = new ScrollableImage[itemCount];
                for (int i = 0; i < itemCount; ++i) {
                    new IconManager();
                    Panel panel = new Panel();
                    // The icon is looked up from the item's quality value, drawn over a shared
                    // item background.
                    this.rewardIcons[i] = new ScrollableImage(IconManager.getBigIcon(this.rewardItems[i].quality));
                    ScrollableImage scrollableImage = new ScrollableImage(this.itemBackground);
                    scrollableImage.attachTo(panel, 20, 20, 0, 0);
                    this.rewardIcons[i].attachTo(panel, 20, 20, 0, 0);
                    // Each icon's listener keeps its position in rewardItems.
                    this.rewardIcons[i].setClickListener(new DungeonItemSelectListener(this, i));
                    // Text is the tier-coloured description followed by × and the stack count, for
                    // example a tier 3 item with count 5 shows its description in "55FF00"
                    // followed by ×5.
                    TextArea textArea = new TextArea("<mark c=" + DungeonScene.getColorCode(this.rewardItems[i].tier) + ">" + this.rewardItems[i].description + "</mark>×" + this.rewardItems[i].stackCount, scrollList.getWidth() - 30 - this.rewardIcons[i].getWidth());
                    textArea.attachTo(this.rewardIcons[i], 36, 40, 30, 0);
                    panel.addChild(scrollableImage);
                    panel.addChild(this.rewardIcons[i]);
                    panel.addChild(textArea);
                    scrollList.addItem(panel);
                }
                break;
            }
            case 2: {
                GameActivity.getInstance().handleMessage(1, "您的金钱不足，每日任务和副本可获得大量金钱。");
            }
        }
    }

    /**
     * On success, refreshStamina shows stage.remainingStamina as it stands, since this packet carries no
     * new stamina value.
     */
    public final void readBuyResult(DataInputStream dataInputStream) throws IOException {
        // Releases key 1010 before reading the single result byte.
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1010));
        byte result = dataInputStream.readByte();
        // Results 0 to 3 each show their own message; any other value is consumed silently.
        switch (result) {
            case 0: {
                GameActivity.getInstance().handleMessage(1, "购买失败。");
                break;
            }
            case 1: {
                this.refreshStamina();
                GameActivity.getInstance().handleMessage(1, "恭喜您，购买精力成功。");
                break;
            }
            case 2: {
                GameActivity.getInstance().handleMessage(1, "抱歉，元宝不足。");
                break;
            }
            case 3: {
                GameActivity.getInstance().handleMessage(1, "抱歉，非VIP不得购买。");
            }
        }
    }

    /**
     * Reads a dungeon title and moves the highlight marker to that dungeon's button and row.
     */
    public final void readKeyUpdate(DataInputStream stream) throws IOException {
        String key = stream.readUTF();
        String keyLog = "m_crabon_key = " + key;
        Util.reset();
        this.highlightItem(key);
    }

    /**
     * Puts a cached full item in place of the matching reward or box entry (same serverId, or same
     * name when the entry has no server id), so the reward slots show the full data.
     */
    public final void bindCachedItem(Item item) {
        // All three box lists and the reward list are searched; any still null are skipped.
        Item[][] lists = { this.goldBoxes, this.silverBoxes, this.copperBoxes, this.rewardItems };
        for (int k = 0; k < lists.length; k++) {
            if (lists[k] == null) {
                continue;
            }
            for (int i = 0; i < lists[k].length; i++) {
                Item entry = lists[k][i];
                // An entry with serverId -1 matches by name, and then only if the incoming name is
                // non-null; every other entry matches only on an equal serverId.
                if (entry != null && (entry.serverId == -1L ? item.name != null && item.name.equals(entry.name)
                        : entry.serverId == item.serverId)) {
                    // Every match across all four lists is replaced by the same Item object;
                    // widgets already built are not redrawn by this method.
                    lists[k][i] = item;
                }
            }
        }
    }
}
