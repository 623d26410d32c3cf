/*
 * Runs the client side of a prize wheel draw. readState parses the server's draw count, purchase
 * limit, price and reward list, then builds or re-shows a full-screen window with ten reward slots
 * and twenty lights on circles around the wheel. A spin starts in DrawClickListener and the
 * server's pick arrives in onDrawResult. update, called per frame, moves a highlight frame around
 * the slots until it rests on the slot whose label matches the pick, then sends packet 60055 and
 * keeps the lights flashing for three seconds. The listener classes share the package-private
 * fields, and readCount and onBuyResult refresh the counts.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GiftDrawPanel {
    ScrollableImage startButton;
    /**
     * Ten slots built in buildWindow. A slot's attachment holds the reward shown there, and
     * RewardSlotListener ignores slots whose attachment is null.
     */
    ImageItem[] itemSlots;
    private ScrollableImage highlightView;
    /**
     * Animation played over the winning slot; it is hidden when a spin starts and by resetLights.
     */
    ActorWidget animationView;
    /**
     * Built anew by StartDrawListener on each opening; refreshCost and the close and confirm
     * listeners read it back.
     */
    Container addCountWindow;
    TitleFrame addCountTitle;
    ScrollableImage closeButton;
    TextArea hintLabel;
    ScrollableImage prevArrowView;
    ScrollableImage nextArrowView;
    TextField countInput;
    TextArea todayLeftLabel;
    TextArea needLabel;
    private TextArea costLabel;
    private ScrollableImage coinView;
    ButtonWidget confirmButton;
    /**
     * Quit-while-drawing dialog; null when no dialog is kept, and set back to null by
     * ExitDialogListener.
     */
    ConfirmDialog confirmDialog;
    Bitmap returnButtonImage;
    private Bitmap addCountImage;
    Bitmap confirmImage;
    Bitmap confirmPressedImage;
    Bitmap prevArrowImage;
    Bitmap nextArrowImage;
    private Bitmap coinImage;
    private Bitmap wheelImage;
    private Bitmap startImage;
    private Bitmap itemSlotImage;
    private Bitmap frameImage;
    /**
     * Filled by loadImages: indices 0 and 1 are the alternating flash images, index 2 the steady
     * ring of dots.
     */
    private Bitmap[] lightImages;
    private Sprite wheelAnimation;
    /**
     * Rewards in server order, where slot i shows rewards[i]. It is set to null when the window
     * closes, and a null list makes update do nothing.
     */
    ListItemRenderer[] rewards;
    Container drawWindow;
    private ScrollableImage backButton;
    private TextArea infoLabel;
    private TextLabel blessingLabel;
    private ButtonWidget addCountButton;
    private ScrollableImage wheelImageView;
    /**
     * Draws left as the server reports them; DrawClickListener also lowers it by one when a spin
     * starts.
     */
    byte remainingDraws = 0;
    /**
     * Extra draws that can still be bought today. It is the upper bound of purchaseCount, and at 0
     * or below StartDrawListener refuses to open the add-count window.
     */
    byte dailyAddLimit = 0;
    /**
     * Price of one extra draw; refreshCost multiplies it by purchaseCount.
     */
    private int pricePerDraw = 0;
    private byte rewardCount = 0;
    /**
     * Label of the reward the server picked. It stays null until onDrawResult status 1 arrives,
     * and update only stops on a non-null pick.
     */
    private String selectedItemName = null;
    /**
     * Twenty light positions on the outer ring; the flash lights copy their coordinates.
     */
    private ScrollableImage[] lightDots = new ScrollableImage[20];
    /**
     * Flash light i of this array sits on dot 2i and light i of the next array on dot 2i+1, so the
     * two sets cover the even and odd dots.
     */
    private ScrollableImage[] flashLightsA = new ScrollableImage[10];
    private ScrollableImage[] flashLightsB = new ScrollableImage[10];
    /**
     * Number of draws to buy, stored as a byte and reset to 1 each time the add-count window
     * opens.
     */
    byte purchaseCount = 1;
    /**
     * True while the highlight cycles around the slots.
     */
    boolean drawing = false;
    /**
     * Set when the highlight stops on the pick and the result packet is sent.
     */
    boolean resultPending = false;
    /**
     * Frame counter shared by the highlight position and by the parity of the flashing lights.
     */
    int tick = 0;
    /**
     * Frames per slot step. At 1, the highlight moves one slot every frame.
     */
    private int tickStep = 1;
    /**
     * Slot the highlight frame sits on, or -1 for none; update moves the frame only when the slot
     * changes.
     */
    int highlightedIndex = -1;
    /**
     * True from the start of a spin until three seconds after it stops.
     */
    boolean flashing = false;
    /**
     * Stop time in whole seconds since the epoch, compared against the clock to end the flashing.
     */
    long lastStopTime = 0L;
    
    // Centers the widget on slot i of total slots on a circle of radius dist around center's midpoint (angles in fixed point, << 6).
    private static void placeOnCircle(final Widget widget, final Widget center, final int dist, final int total, final int i) {
        final int cx = center.getX() + center.getWidth() / 2;
        final int cy = center.getY() + center.getHeight() / 2;
        // The angle is (360/total)*(i-2) degrees, so with 10 slots slot 3 is at 72. x subtracts
        // the scaled sine and y adds the scaled cosine, each multiplied by dist and shifted back
        // by 6 bits.
        final int px = cx - (DungeonScreen.sin((360 / total) * i - ((360 / total) * 2) << 6) * dist >> 6);
        final int py = cy + (DungeonScreen.cos((360 / total) * i - ((360 / total) * 2) << 6) * dist >> 6);
        widget.setPosition(px - widget.getWidth() / 2, py - widget.getHeight() / 2);
    }
    
    /**
     * Builds the widgets only on the first call, since drawWindow stays set afterwards. On every
     * call it shows the window if needed, resets spin state and lights, and binds rewards to
     * slots. It must run after loadImages, because widget sizes come from the loaded bitmaps.
     */
    private void buildWindow() {
        if (this.drawWindow == null) {
            this.drawWindow = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
            this.drawWindow.setBorderColor(-1308622848);
            this.backButton = new ScrollableImage(this.returnButtonImage);
            this.backButton.setClickListener(new BackClickListener(this));
            this.backButton.setPadding(30, 30);
            this.backButton.attachTo(this.drawWindow, 24, 24);
            this.drawWindow.addChild(this.backButton);
            
            this.wheelImageView = new ScrollableImage(this.wheelImage);
            this.wheelImageView.attachTo(this.drawWindow, 3, 3);
            this.drawWindow.addChild(this.wheelImageView);
            
            this.startButton = new ScrollableImage(this.startImage);
            this.startButton.attachTo(this.wheelImageView, 3, 3);
            this.startButton.setClickListener(new DrawClickListener(this));
            this.drawWindow.addChild(this.startButton);
            
            this.addCountButton = new ButtonWidget("", this.addCountImage);
            this.addCountButton.setTopmost(true);
            this.addCountButton.setClickListener(new StartDrawListener(this));
            // The offsets are fixed fractions of the wheel image size, 74/466 of its width and
            // 110/447 of its height, so the button keeps its place on any wheel size.
            this.addCountButton.attachTo(this.wheelImageView, 20, 24, -(this.wheelImage.getWidth() * 74 / 466), this.wheelImage.getHeight() * 110 / 447);
            this.drawWindow.addChild(this.addCountButton);
            
            final FontCache f2 = FontCache.forSize(FontCache.forScreen().getSize() + 3);
            (this.blessingLabel = new TextLabel("送上节日大礼。天天过节，天天拥有好心情")).setTextColor(-8603);
            this.blessingLabel.setFont(f2);
            // The label is sized to the measured text width at the larger font, so the whole line
            // fits.
            this.blessingLabel.setSize((int)f2.measureText("送上节日大礼。天天过节，天天拥有好心情"), this.blessingLabel.getHeight());
            this.blessingLabel.attachTo(this.wheelImageView, 33, 33);
            this.blessingLabel.setTopmost(true);
            this.drawWindow.addChild(this.blessingLabel);
            
            this.itemSlots = new ImageItem[10];
            for (int i = 0; i < this.itemSlots.length; ++i) {
                this.itemSlots[i] = new ImageItem(this.itemSlotImage);
                this.itemSlots[i].setLocked(true);
                // Radius is 140/447 of the wheel height; the dots below use 205/447, a wider ring
                // outside the slots.
                placeOnCircle(this.itemSlots[i], this.wheelImageView, this.wheelImageView.getHeight() * 140 / 447, 10, i);
                this.itemSlots[i].setClickListener(new RewardSlotListener(this, i));
                this.drawWindow.addChild(this.itemSlots[i]);
            }
            
            (this.highlightView = new ScrollableImage(this.frameImage)).setTopmost(true);
            this.drawWindow.addChild(this.highlightView);
            
            this.animationView = new ActorWidget(new Actor(this.wheelAnimation));
            this.drawWindow.addChild(this.animationView);
            for (int i = 0; i < 20; ++i) {
                this.lightDots[i] = new ScrollableImage(this.lightImages[2]);
                placeOnCircle(this.lightDots[i], this.wheelImageView, this.wheelImageView.getHeight() * 205 / 447, 20, i);
                this.drawWindow.addChild(this.lightDots[i]);
            }
            for (int i = 0; i < 10; ++i) {
                this.flashLightsA[i] = new ScrollableImage(this.lightImages[0]);
                this.flashLightsB[i] = new ScrollableImage(this.lightImages[1]);
                // This relies on the dots having been placed by the previous loop.
                this.flashLightsA[i].setPosition(this.lightDots[i * 2].getX(), this.lightDots[i * 2].getY());
                this.flashLightsB[i].setPosition(this.lightDots[i * 2 + 1].getX(), this.lightDots[i * 2 + 1].getY());
                this.drawWindow.addChild(this.flashLightsA[i]);
                this.drawWindow.addChild(this.flashLightsB[i]);
            }
        }
        // The window is added only when it is not shown already, so a repeat readState while open
        // just refreshes the state below.
        if (!ControlManager.getSharedInstance().containsControl(this.drawWindow)) {
            ControlManager.getSharedInstance().retainFirstControl();
            ControlManager.getSharedInstance().addControl(this.drawWindow);
        }
        this.refreshCountLabel();
        this.resetDrawState();
        this.resetLights();
        this.highlightView.setVisible(false);
        this.animationView.setVisible(false);
        // Each slot is cleared and then bound to rewards[i]. The loop stops at the first slot past
        // the end of the list, after clearing that slot.
        if (this.itemSlots != null && this.rewards != null) {
            for (int i = 0; i < this.itemSlots.length; ++i) {
                this.itemSlots[i].attachment = null;
                if (i >= this.rewards.length) {
                    break;
                }
                this.itemSlots[i].attachment = this.rewards[i];
            }
        }
    }
    
    /**
     * Lazily creates infoLabel and rewrites it with the VIP level and remainingDraws. For vipLevel
     * 3 and 5 draws it shows vip3抽奖5次, and levels 0 or below show 非vip. It attaches to
     * addCountButton, so the window must already be built.
     */
    final void refreshCountLabel() {
        if (this.infoLabel == null) {
            this.infoLabel = new TextArea("");
            this.drawWindow.addChild(this.infoLabel);
        }
        final byte viplevel = GameActivity.getInstance().stage.vipLevel;
        this.infoLabel.setFont(FontCache.forSize(FontCache.forScreen().getSize() + 3));
        this.infoLabel.setText("<mark c=f1d315>" + ((viplevel > 0) ? ("vip" + viplevel) : "非vip") + "抽奖" + this.remainingDraws + "次</mark>");
        this.infoLabel.attachTo(this.addCountButton, 40, 24, 0, -5);
    }
    
    /**
     * Lazily creates the cost label and coin icon, and adds them to whichever addCountWindow is
     * current, since StartDrawListener replaces that window on each opening. It shows
     * purchaseCount times pricePerDraw, so 3 draws at 20 show 60. It needs addCountWindow and
     * needLabel to be set.
     */
    final void refreshCost() {
        if (this.costLabel == null) {
            this.costLabel = new TextArea("");
        }
        if (!this.addCountWindow.hasChild(this.costLabel)) {
            this.addCountWindow.addChild(this.costLabel);
        }
        if (this.coinView == null) {
            this.coinView = new ScrollableImage(this.coinImage);
        }
        if (!this.addCountWindow.hasChild(this.coinView)) {
            this.addCountWindow.addChild(this.coinView);
        }
        this.costLabel.setText("<mark c=00BBFF>" + this.purchaseCount * this.pricePerDraw + "</mark>");
        this.costLabel.attachTo(this.needLabel, 6, 10, 10, 0);
        this.coinView.attachTo(this.costLabel, 6, 10, 5, 0);
    }
    
    /**
     * Stops the highlight cycling and forgets the server's pick; the flashing and start button are
     * left to resetLights.
     */
    final void resetDrawState() {
        this.selectedItemName = null;
        this.drawing = false;
        this.highlightedIndex = -1;
        this.highlightView.setVisible(false);
    }
    
    /**
     * Ends the flashing: it zeros tick, hides both flash sets and the animation, and makes the
     * start button touchable again.
     */
    private void resetLights() {
        this.tick = 0;
        this.flashing = false;
        this.resultPending = false;
        this.startButton.setVisible(false);
        this.startButton.setTouchable(true);
        for (int i = 0; i < 10; ++i) {
            this.flashLightsA[i].setVisible(false);
            this.flashLightsB[i].setVisible(false);
        }
        this.animationView.setVisible(false);
    }
    
    /**
     * Must run before readState, because buildWindow and StartDrawListener build widgets from
     * these bitmaps.
     */
    public final void loadImages() {
        this.returnButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.confirmImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.addCountImage = UiManager.loadImage("/img/newui/choujiangzengci_1.gnp");
        this.confirmPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.prevArrowImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        this.nextArrowImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        this.coinImage = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
        this.wheelImage = UiManager.loadImage("/img/newui/zhuanlun_3.gnp");
        this.startImage = UiManager.loadImage("/img/newui/kaishi_1.gnp");
        this.itemSlotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
        this.frameImage = UiManager.loadImage("/img/newui/yaobuff_1.gnp");
        this.wheelAnimation = UiManager.loadAnimation("/anim/zhuanlun_1.anim");
        this.lightImages = new Bitmap[3];
        for (int i = 0; i < 3; ++i) {
            this.lightImages[i] = UiManager.loadImage("/img/newui/guangdian_" + (i + 1) + ".gnp");
        }
    }
    
    /**
     * Reads in order: draws left (byte), daily purchase limit (byte), price per draw (int), reward
     * count (byte), then for each reward its label (UTF), icon id (short) and amount (byte). After
     * that it shows the window.
     */
    public final void readState(final DataInputStream in) throws IOException {
        this.remainingDraws = in.readByte();
        String countLog = "m_gift_trancount" + this.remainingDraws;
        Util.reset();
        this.dailyAddLimit = in.readByte();
        this.pricePerDraw = in.readInt();
        this.rewardCount = in.readByte();
        String sizeLog = "m_gift_size" + this.rewardCount;
        Util.reset();
        // rewardCount is a signed byte, so a wire value above 127 reads as negative and the array
        // creation throws NegativeArraySizeException.
        this.rewards = new ListItemRenderer[this.rewardCount];
        for (int i = 0; i < this.rewardCount; ++i) {
            this.rewards[i] = new ListItemRenderer(this);
            this.rewards[i].label = in.readUTF();
            String nameLog = "item 名称" + this.rewards[i].label;
            Util.reset();
            this.rewards[i].kind = in.readShort();
            String iconLog = "item 图标id" + this.rewards[i].kind;
            Util.reset();
            this.rewards[i].icon = IconManager.getInstance().getBigIcon(this.rewards[i].kind);
            this.rewards[i].count = in.readByte();
            String amountLog = "item 数量" + this.rewards[i].count;
            Util.reset();
        }
        this.buildWindow();
    }
    
    /**
     * When idle, it closes the window and drops the rewards. During a spin or the flashing that
     * follows, it shows a confirmation dialog, handled by ExitDialogListener, instead.
     */
    public final void onBackClicked() {
        if (!this.drawing && !this.flashing) {
            ControlManager.getSharedInstance().removeControl(this.drawWindow);
            this.rewards = null;
            this.resetDrawState();
        }
        else {
            // A dialog already on screen is removed and discarded, so a new one is built and
            // added.
            if (ControlManager.getSharedInstance().containsControl(this.confirmDialog)) {
                ControlManager.getSharedInstance().removeControl(this.confirmDialog);
                this.confirmDialog = null;
            }
            // A dialog that was kept but is not on screen is reused as is.
            if (this.confirmDialog == null) {
                this.confirmDialog = new ConfirmDialog("提示", "正在抽奖中，如果退出将损失一次抽奖次数，是否退出？");
                this.confirmDialog.setClickListener(new ExitDialogListener(this));
            }
            ControlManager.getSharedInstance().addControl(this.confirmDialog);
        }
    }
    
    /**
     * Status byte: 1 carries the picked reward's label, which update stops on. 0 only shows a
     * message. 2 shows a message and also stops the spin and the lights.
     */
    public final void onDrawResult(final DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 1: {
                this.selectedItemName = in.readUTF();
                String keyLog = "m_gift_key=" + this.selectedItemName;
                Util.reset();
                break;
            }
            case 0: {
                GameActivity.getInstance().handleMessage(1, "抽奖次数已满");
                break;
            }
            case 2: {
                GameActivity.getInstance().handleMessage(1, "背包已满");
                this.resetDrawState();
                this.resetLights();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Per-frame step. It does nothing unless the window exists, is shown and has rewards.
     */
    public final void update() {
        if (this.drawWindow == null || !ControlManager.getSharedInstance().containsControl(this.drawWindow) || this.rewards == null) {
            return;
        }
        if (this.drawing) {
            // The highlight moves one slot every tickStep ticks around the ten slots.
            final int i = this.tick % (this.tickStep * 10) / this.tickStep;
            if (i != this.highlightedIndex) {
                this.highlightView.attachTo(this.itemSlots[i], 3, 3);
                this.highlightedIndex = i;
                this.highlightView.setVisible(true);
            }
            // The spin stops only after three full laps and on the slot whose label equals the
            // pick. With tickStep 1 and a pick at slot 4, the first stop is tick 34. Slots past
            // the reward list never match.
            if (this.tick > this.tickStep * 10 * 3 && this.selectedItemName != null && i < this.rewards.length && this.rewards[i].label.equals(this.selectedItemName)) {
                // Whole seconds are enough, because the only use is the three-second check below.
                this.lastStopTime = System.currentTimeMillis() / 1000L;
                this.resetDrawState();
                this.animationView.attachTo(this.itemSlots[i], 20, 20, -(this.animationView.getWidth() - this.itemSlots[i].getWidth()) / 2, -(this.animationView.getHeight() - this.itemSlots[i].getHeight()) / 2 - this.animationView.getHeight() / 2);
                this.animationView.setVisible(true);
                this.resultPending = true;
                GameActivity.getInstance().getKeyState();
                final ByteArrayOutputStream buf = new ByteArrayOutputStream();
                final DataOutputStream out = new DataOutputStream(buf);
                try {
                    GameActivity.getInstance().getConnection().sendPacket(60055, buf.toByteArray());
                    Util.reset();
                    out.close();
                    buf.close();
                }
                catch (IOException e) {
                    Util.printException(e);
                }
            }
            // While drawing, tick advances here; after the stop it advances in the flashing branch
            // instead.
            ++this.tick;
        }
        if (this.flashing) {
            // Even ticks show the first flash set and odd ticks the second, so the lights
            // alternate every frame.
            if (this.tick % 2 == 0) {
                for (int j = 0; j < 10; ++j) {
                    this.flashLightsA[j].setVisible(true);
                    this.flashLightsB[j].setVisible(false);
                }
            }
            else {
                for (int j = 0; j < 10; ++j) {
                    this.flashLightsB[j].setVisible(true);
                    this.flashLightsA[j].setVisible(false);
                }
            }
            if (!this.drawing) {
                // Three seconds after the stop, resetLights ends the flashing and re-enables the
                // start button.
                if (System.currentTimeMillis() / 1000L - this.lastStopTime >= 3L) {
                    this.resetLights();
                }
                ++this.tick;
            }
        }
    }
    
    /**
     * Replaces remainingDraws with the server's count and refreshes the label only while the
     * window is shown.
     */
    public final void readCount(final DataInputStream in) throws IOException {
        this.remainingDraws = in.readByte();
        String countLog = "m_gift_trancount=" + this.remainingDraws;
        Util.reset();
        if (ControlManager.getSharedInstance().containsControl(this.drawWindow)) {
            this.refreshCountLabel();
        }
    }
    
    /**
     * Status byte: 1 carries the new daily purchase limit and the new draw count, then refreshes
     * the label if the window is shown. 0, 2 and any other value only show a message.
     */
    public final void onBuyResult(final DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 0: {
                GameActivity.getInstance().handleMessage(1, "元宝不足");
                break;
            }
            case 1: {
                this.dailyAddLimit = in.readByte();
                String buyLog = "m_gift_tranbuy=" + this.dailyAddLimit;
                Util.reset();
                this.remainingDraws = in.readByte();
                String countLog = "m_gift_trancount=" + this.remainingDraws;
                Util.reset();
                if (ControlManager.getSharedInstance().containsControl(this.drawWindow)) {
                    this.refreshCountLabel();
                }
                GameActivity.getInstance().handleMessage(1, "增次成功");
                break;
            }
            case 2: {
                GameActivity.getInstance().handleMessage(1, "购买次数已满");
                break;
            }
            default: {
                GameActivity.getInstance().handleMessage(1, "购买失败");
                break;
            }
        }
    }
}
