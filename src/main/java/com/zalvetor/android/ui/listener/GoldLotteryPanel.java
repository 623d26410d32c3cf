/*
 * Runs a VIP coin-lottery screen that is driven by server replies and by a reel animation advanced
 * inside the drawing pass. loadImages must run first. onOpenResponse then reads the coin total,
 * the code of the item a spin consumes and how many of it one spin costs, and builds the panel
 * whose controls every later handler touches. A click on the arm sends packet 10601 through
 * VipJoinListener. onSpinResponse either reports a failure code or starts the reels with the
 * winning row, and drawReels speeds them up, slows them once that row is known and calls
 * finishSpin when the row lines up. On success finishSpin sends packet 10602, and onClaimResponse
 * updates the totals and opens the reward popup, with the flags below and the shared frameCounter
 * carrying state between these steps.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui2.ControlManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GoldLotteryPanel {
    /**
     * Main full-screen container built by buildLayout; package-private so PanelDismissListener can
     * remove it.
     */
    Container panel;
    /**
     * Digit strip used for every number drawn here; width / 11 is taken as one digit cell in all
     * width calculations.
     */
    Bitmap numberSheet;
    private Bitmap wealthGodImage;
    private Bitmap drawBoxImage, vaultTopImage, vaultBackImage, digitSheet,
            highlightBackImage, highlightImage, drawArmImage, coinImage,
            winBackImage, closeButtonImage,
            closeButtonAltImage, coinStackImage;
    private Bitmap[] rewardImages;
    /**
     * Size of rewardImages and so the number of rows in each reel strip; buildRewardPopup handles
     * indexes 0 to 5.
     */
    private int rewardCount = 6;
    private TextArea resultLabel;
    private ScrollableImage drawButton, closeButton, countSprite;
    private ActorWidget spinAnim;
    /**
     * Replaced by onOpenResponse and onClaimResponse; above 9999 it is displayed in units of ten
     * thousand with the countSprite suffix.
     */
    long coinCount = 999999999L;
    /**
     * Set by onClaimResponse and shown in the reward popup for result indexes 1 to 4.
     */
    long bonusCount = 9999L;
    /**
     * Local count of the spin item: refreshed from the player's inventory and reduced by
     * requiredCount when a spin succeeds. VipJoinListener compares it with requiredCount.
     */
    int itemStock = 0;
    byte requiredCount = 0;
    /**
     * Used in VipJoinListener's shortage message; replaced by the item's description when
     * onOpenResponse finds the item.
     */
    String currencyName = "落宝金币";
    private String itemCode;
    /**
     * Counted down once per drawReels call, only while spinning with neither waitingResult nor
     * resultReady set; reset to 8000 while accelerating and when it runs out.
     */
    private int timeoutTicks = 8000; // 保险时间
    /**
     * Gates VipJoinListener. It is false from a successful spin until finishSpin's failure path,
     * the errorRetry stop or onClaimResponse sets it again.
     */
    boolean spinReady = true; // 结束判断
    /**
     * drawReels moves the reels only while this is true, and both click listeners ignore clicks
     * while it holds.
     */
    boolean spinning = false;
    /**
     * Pixels added to scrollOffset per frame: ramps 1 to 40, falls back to 5, may snap to 1, and
     * is 0 once stopped.
     */
    private int scrollStep = 1;
    private int scrollOffset = 0; // 滚动条位移
    /**
     * Shared pacing counter. Speed changes happen every second frame through it, finishSpin reuses
     * it to count hold calls, and each user resets it to 0.
     */
    private int frameCounter = 0;
    private boolean accelerating = true;
    /**
     * Row the reels must stop on and the popup content selector. It comes from the server on
     * success and from randomInRange(0, 5) on a failure code.
     */
    private byte resultIndex = 0;
    /**
     * Set when timeoutTicks runs out; makes the reels coast to a stop and restores the idle state
     * without a result.
     */
    private boolean errorRetry = false;
    /**
     * True from a successful spin reply until the spin ends; lets drawReels decelerate towards
     * resultIndex.
     */
    private boolean waitingResult = false;
    /**
     * Set only by onSpinResponse's failure codes, so in finishSpin it marks a failed spin.
     */
    private boolean resultReady = false;
    private byte resultCode = 0;

    /**
     * Stops the reels and, after a hold, ends the spin. drawReels calls this whenever the target
     * row is exactly lined up, and zeroing scrollStep freezes the offset so the line-up stays
     * true. Each later call adds one to frameCounter until it reaches 10. Then resultReady picks
     * the branch: a failed spin restores the idle UI and reports the code, while a successful one
     * restores the UI and requests the reward.
     */
    private void finishSpin() {
        scrollStep = 0;
        if (frameCounter < 10) {
            frameCounter = frameCounter + 1;
        } else if (resultReady == true) {
            spinning = false;
            frameCounter = 0;
            closeButton.setVisible(true);
            waitingResult = false;
            resultReady = false;
            spinReady = true;
            // Inventory is re-read because the local itemStock was reduced in advance when the
            // spin started.
            PlayerRole player = GameActivity.getInstance().stage;
            ItemSlot slot = player.findItem(itemCode);
            spinAnim.setVisible(true);
            if (slot != null) {
                Item item = slot.item;
                itemStock = player.getItemCount(itemCode);
                resultLabel.setText("<mark c=FFC004> X " + itemStock
                        + "</mark>");
            }
            // Same four codes and messages as onSpinResponse; any other code shows nothing here.
            if (resultCode == 0) {
                resultReady = true;
                GameActivity.getInstance().handleMessage(1, "操作失败！");
            } else if (resultCode == 2) {
                resultReady = true;
                GameActivity.getInstance().handleMessage(1,
                        "摇奖失败，背包已满！");
            } else if (resultCode == 3) {
                resultReady = true;
                GameActivity.getInstance().handleMessage(1,
                        "摇奖失败，道具不足！");
            } else if (resultCode == 4) {
                resultReady = true;
                GameActivity.getInstance().handleMessage(1,
                        "摇奖失败，您VIP等级不足！");
            }
        } else {
            // Successful spin: spinReady stays false, so VipJoinListener refuses new spins until
            // onClaimResponse sets it again.
            spinAnim.setVisible(true);
            spinning = false;
            frameCounter = 0;
            closeButton.setVisible(true);
            waitingResult = false;
            resultReady = false;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream stream1 = new DataOutputStream(stream);
            try {
                // The request body is a single zero byte.
                stream1.writeByte(0);
                GameActivity.getInstance().getConnection().sendPacket(10602,
                        stream.toByteArray());
                Util.reset();
                stream1.close();
                stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /** 领取之后建立获奖页面 */
    private void buildRewardPopup() {
        // Full-screen popup root; with outside-touch hiding off, it is removed by closeBtn's
        // ScenePopListener.
        Container root = new Container();
        root.setPosition(0, 0);
        root.setSize(GameActivity.screenWidth, GameActivity.screenHeight);
        root.active = true;
        root.setHideOnOutsideTouch(false);
        ScrollableImage bg = new ScrollableImage(winBackImage);
        // >> 1 binds looser than -, so x is (rootWidth - bgWidth) / 2, which centres bg; 800 and
        // 500 give 150.
        bg.attachTo(root, 20, 20, root.getWidth() - bg.getWidth() >> 1,
                root.getHeight() - bg.getHeight() >> 1);
        bg.setTouchable(false);
        root.addChild(bg);
        ScrollableImage closeBtn = new ScrollableImage(closeButtonAltImage);
        closeBtn.setClickListener(new ScenePopListener(this, root));
        closeBtn.attachTo(bg, 10, 24, closeBtn.getWidth() >> 1, 0);
        root.addChild(closeBtn);
        // resultIndex picks the content: indexes 0 and 5 show a fixed image, 1 to 4 show the bonus
        // amount, and any other value leaves only the frame and close button.
        switch (resultIndex) {
            case 0: {
                ScrollableImage icon = new ScrollableImage(rewardImages[0]);
                icon.attachTo(bg, 20, 20, 48, 110);
                icon.setTouchable(false);
                root.addChild(icon);
                break;
            }
            case 1: // fall through
            case 2: // fall through
            case 3: // fall through
            case 4: {
                // 计算数字位数
                byte[] digits = new byte[20];
                int length = 0;
                // Above 9999 the digit count comes from bonusCount / 10000, matching what
                // GaugeRenderer draws, and the suffix sprite is shown: 50000 gives 5, one digit.
                // Otherwise bonusCount itself is counted: 1234 gives 4 digits, 0 gives 1. Only
                // length is used afterwards.
                if (bonusCount > 9999L) {
                    long remaining = bonusCount / 10000L;
                    for (int i = 0; i < 20; i++) {
                        byte digit = (byte) (remaining % 10L);
                        remaining = remaining / 10L;
                        digits[i] = digit;
                        if (remaining == 0) {
                            length = i + 1;
                            break;
                        }
                    }
                } else {
                    long remaining = bonusCount;
                    for (int i = 0; i < 20; i++) {
                        byte digit = (byte) (remaining % 10L);
                        remaining = remaining / 10L;
                        digits[i] = digit;
                        if (remaining == 0) {
                            length = i + 1;
                            break;
                        }
                    }
                }
                ScrollableImage countIcon = new ScrollableImage(digitSheet);
                ScrollableImage numberPanel = new ScrollableImage(95,
                        vaultBackImage.getHeight());
                // Centres digits plus suffix: x = (bgWidth - (cell * length + iconWidth - 12)) >>
                // 1. With bg 500, cell 20, length 1 and icon 40 this gives (500 - 48) >> 1 = 226.
                // Below 10000 only the digits are centred.
                if (bonusCount > 9999L) {
                    numberPanel.attachTo(bg, 20, 20, bg.getWidth()
                            - (numberSheet.getWidth() / 11
                            * length
                            + countIcon.getWidth() - 12) >> 1, 125);
                } else {
                    numberPanel.attachTo(bg, 20, 20, bg.getWidth()
                            - numberSheet.getWidth() / 11 * length >> 1, 125);
                }
                // The panel is blank, so the number itself comes from the GaugeRenderer overlay.
                numberPanel.setOverlay(new GaugeRenderer(this));
                root.addChild(numberPanel);
                // Suffix sits right after the last digit at length * cell; with cell 20 and 3
                // digits, x is 60.
                countIcon.attachTo(numberPanel, 20, 20, length
                        * (numberSheet.getWidth() / 11), -5);
                countIcon.setTouchable(false);
                if (bonusCount > 9999L) {
                    countIcon.setVisible(true);
                } else {
                    countIcon.setVisible(false);
                }
                root.addChild(countIcon);
                break;
            }
            case 5: {
                ScrollableImage icon = new ScrollableImage(rewardImages[5]);
                icon.attachTo(bg, 20, 20, 48, 110);
                icon.setTouchable(false);
                root.addChild(icon);
                break;
            }
            default:
                break;
        }
        // Added on top of the main panel, which stays registered underneath.
        ControlManager.getSharedInstance().addControl(root);
    }

    /**
     * Builds the main panel after onOpenResponse has filled the totals; it needs loadImages first.
     * It creates closeButton, countSprite, resultLabel, drawButton and spinAnim, which finishSpin
     * and the response handlers use later without null checks.
     */
    private void buildLayout() {
        Util.reset();
        panel = new Container();
        panel.setPosition(0, 0);
        panel.setSize(GameActivity.screenWidth, GameActivity.screenHeight);
        panel.active = false;
        panel.setHideOnOutsideTouch(false);
        closeButton = new ScrollableImage(closeButtonImage);
        // PanelDismissListener removes this panel unless a spin is running.
        closeButton.setClickListener(new PanelDismissListener(this));
        closeButton.attachTo(panel, 24, 24);
        panel.addChild(closeButton);
        ScrollableImage wealthGodBg = new ScrollableImage(wealthGodImage);
        // Centred horizontally, with its vertical centre raised 20 px: ((panelHeight -
        // imageHeight) >> 1) - 20.
        wealthGodBg.attachTo(panel, 20, 20,
                panel.getWidth() - wealthGodImage.getWidth() >> 1, (panel
                .getHeight() - wealthGodImage.getHeight() >> 1) - 20);
        wealthGodBg.setTouchable(false);
        panel.addChild(wealthGodBg);
        ScrollableImage vaultTop = new ScrollableImage(vaultTopImage);
        vaultTop.attachTo(panel, 20, 20, 5, 5);
        vaultTop.setTouchable(false);
        panel.addChild(vaultTop);
        ScrollableImage vaultBack = new ScrollableImage(vaultBackImage);
        vaultBack.attachTo(vaultTop, 20, 20, 40, 36);
        vaultBack.setTouchable(false);
        panel.addChild(vaultBack);
        // 计算数字位数
        long coinAmount = coinCount;
        byte[] digits = new byte[20];
        int length = 0;
        if (coinCount > 9999L) {
            long remaining = coinAmount / 10000L;
            for (int i = 0; i < 20; i++) {
                byte digit = (byte) (remaining % 10L);
                remaining = remaining / 10L;
                digits[i] = digit;
                if (remaining == 0) {
                    length = i + 1;
                    break;
                }
            }
        } else {
            long remaining = coinAmount;
            for (int i = 0; i < 20; i++) {
                byte digit = (byte) (remaining % 10L);
                remaining = remaining / 10L;
                digits[i] = digit;
                if (remaining == 0) {
                    length = i + 1;
                    break;
                }
            }
        }
        ScrollableImage numberPanel = new ScrollableImage(95,
                vaultBackImage.getHeight());
        // Blank 95-px-wide control; CoinCountRenderer draws coinCount onto it.
        numberPanel.attachTo(vaultBack, 20, 20, 95, 5);
        numberPanel.setOverlay(new CoinCountRenderer(this));
        panel.addChild(numberPanel);
        countSprite = new ScrollableImage(digitSheet);
        // The suffix goes after the last digit, pulled back 8 px: cell 20 and 5 digits give x =
        // 92. This x is fixed here, and onClaimResponse later only toggles visibility.
        countSprite.attachTo(numberPanel, 20, 20, numberSheet.getWidth() / 11
                * length - 8, -5);
        countSprite.setTouchable(false);
        if (coinCount > 9999L) {
            countSprite.setVisible(true);
        } else {
            countSprite.setVisible(false);
        }
        panel.addChild(countSprite);
        // Markup text showing the item stock; every later change to itemStock rewrites it in the
        // same format.
        resultLabel = new TextArea("<mark c=FFC004> X " + itemStock + "</mark>");
        ScrollableImage drawBoxView = new ScrollableImage(drawBoxImage);
        drawBoxView.attachTo(wealthGodBg, 20, 20, 155, 190);
        drawBoxView.setTouchable(false);
        ScrollableImage drawArm = new ScrollableImage(drawArmImage);
        drawArm.attachTo(drawBoxView, 20, 20, 386, -25);
        // Clicks on the arm go to VipJoinListener, which checks the spin state before sending
        // anything.
        drawArm.setClickListener(new VipJoinListener(this));
        ScrollableImage highlightBack = new ScrollableImage(highlightBackImage);
        highlightBack.attachTo(drawBoxView, 20, 20, 35, 30);
        highlightBack.setTouchable(false);
        panel.addChild(highlightBack);
        // Blank control the size of the reel window. PanelRenderListener's overlay calls
        // drawReels, so each redraw here both advances the reel state and paints it.
        drawButton = new ScrollableImage(highlightBack.getWidth(), highlightBack
                .getHeight());
        drawButton.attachTo(highlightBack, 20, 20);
        drawButton.setOverlay(new PanelRenderListener(this));
        drawButton.setTouchable(false);
        panel.addChild(drawButton);
        ScrollableImage highlight = new ScrollableImage(highlightImage);
        highlight.setTouchable(false);
        highlight.attachTo(drawBoxView, 20, 20, 35, 30);
        panel.addChild(highlight);
        panel.addChild(drawBoxView);
        // Lever animation shown while idle; onSpinResponse hides it when a spin starts and it is
        // shown again when the spin ends.
        Sprite anim = UiManager
                .loadAnimation("/anim/choujianggan_1.anim");
        Actor actor = new Actor(anim);
        spinAnim = new ActorWidget(actor);
        spinAnim.attachTo(drawArm, 20, 20, -29, -125);
        spinAnim.setTouchable(false);
        panel.addChild(spinAnim);
        panel.addChild(drawArm);
        ScrollableImage coinView = new ScrollableImage(coinImage);
        coinView.attachTo(panel, 20, 20, panel.getWidth() - 160, panel
                .getHeight()
                - 80);
        coinView.setTouchable(false);
        panel.addChild(coinView);
        // Placed right of the coin icon and vertically centred: (coinHeight - labelHeight) >> 1.
        resultLabel.attachTo(coinView, 20, 20, coinView.getWidth(), coinView
                .getHeight()
                - resultLabel.getHeight() >> 1);
        resultLabel.setTouchable(false);
        panel.addChild(resultLabel);
        // Full-screen, non-touchable frame whose TipRenderer overlay draws the tip bar along the
        // bottom.
        ScrollableImage overlayFrame = new ScrollableImage(panel.getWidth(),
                panel.getHeight());
        overlayFrame.attachTo(panel, 20, 20);
        overlayFrame.setOverlay(new TipRenderer(this, overlayFrame));
        overlayFrame.setTouchable(false);
        panel.addChild(overlayFrame);
        ControlManager.getSharedInstance().addControl(panel);
    }

    /**
     * Must run before buildLayout and drawReels. coinStackImage's height is the reel row height,
     * and rewardImages gets rewardCount slots, of which indexes 0 to 5 are filled and read
     * directly by the reels and the popup.
     */
    public final void loadImages() {
        coinStackImage = UiManager
                .loadImage("/img/newui/jinkujinqian_1.gnp");
        rewardImages = new Bitmap[rewardCount];
        rewardImages[0] = UiManager.loadImage("/img/newui/caishenlibao_1.gnp");
        rewardImages[1] = UiManager
                .loadImage("/img/newui/baifenlingdianyi_1.gnp");
        rewardImages[2] = UiManager.loadImage("/img/newui/baifenwu_1.gnp");
        rewardImages[3] = UiManager.loadImage("/img/newui/baifener_1.gnp");
        rewardImages[4] = UiManager
                .loadImage("/img/newui/baifensanshi_1.gnp");
        rewardImages[5] = UiManager
                .loadImage("/img/newui/jinzhuangsuipian_2.gnp");
        wealthGodImage = UiManager
                .loadImage("/img/newui/caishendt_1.gnp");
        drawBoxImage = UiManager
                .loadImage("/img/newui/choujiangji_1.gnp");
        vaultTopImage = UiManager
                .loadImage("/img/newui/jinkudt_1.gnp");
        vaultBackImage = UiManager
                .loadImage("/img/newui/jinkuzi_1.gnp");
        digitSheet = UiManager
                .loadImage("/img/newui/wanzi_1.gnp");
        highlightBackImage = UiManager.loadImage("/img/newui/cjhongdi_1.gnp");
        highlightImage = UiManager.loadImage("/img/newui/cjhongding_1.gnp");
        drawArmImage = UiManager
                .loadImage("/img/newui/choujiangji_2.gnp");
        coinImage = UiManager
                .loadImage("/img/newui/luobaojinbi_1.gnp");
        numberSheet = UiManager.loadImage("/img/newui/shuzi_6.gnp");
        closeButtonImage = UiManager
                .loadImage("/img/newui/fanhuianniu_2.gnp");
        closeButtonAltImage = UiManager
                .loadImage("/img/newui/fanhuianniu_1.gnp");
        winBackImage = UiManager.loadImage("/img/newui/huojiangdt_1.gnp");
    }

    /**
     * Advances the reel animation one frame and paints it. Two copies of the six-row strip are
     * stacked, one above the other, and shifted down by scrollOffset.
     */
    public final void drawReels(DrawHelper canvas, int x, int y) {
        int baseY = y - 34;
        int colX = x + 20;
        // upperY is one strip height, 6h + 10, above baseY. With row height h = 50 and baseY 100,
        // upperY is -210.
        int upperY = baseY
                - (rewardImages.length * coinStackImage.getHeight() + 10);
        if (spinning) {
            scrollOffset = scrollOffset + scrollStep;
            // Step grows by 1 every second frame (frameCounter goes 0, 1, reset), so 1 to 40 takes
            // about 78 frames. The timeout is held at 8000 throughout.
            if (accelerating) {
                timeoutTicks = 8000;
                if (scrollStep < 40) {
                    if (frameCounter <= 0) {
                        frameCounter = frameCounter + 1;
                    } else {
                        scrollStep = scrollStep + 1;
                        frameCounter = 0;
                    }
                } else {
                    accelerating = false;
                }
            } else if ((waitingResult) || (resultReady == true)) {
                if (scrollStep > 5) {
                    if (frameCounter <= 0) {
                        frameCounter = frameCounter + 1;
                    } else {
                        scrollStep = scrollStep - 1;
                        frameCounter = 0;
                    }
                } else if (resultIndex * coinStackImage.getHeight()
                        + baseY + 10 + scrollOffset == coinStackImage
                        .getHeight()
                        + baseY + 10
                        || resultIndex * coinStackImage.getHeight() + upperY
                        + 10 + scrollOffset == coinStackImage
                        .getHeight()
                        + baseY + 10) {
                    finishSpin();
                }
                // Also stops on an exact line-up at any step up to 10, not only at 5 or below.
                if ((scrollStep <= 10)
                        && ((resultIndex * coinStackImage.getHeight() + baseY
                        + 10 + scrollOffset == coinStackImage
                        .getHeight()
                        + baseY + 10) || (resultIndex
                        * coinStackImage.getHeight() + upperY + 10 + scrollOffset == coinStackImage
                        .getHeight()
                        + baseY + 10))) {
                    this.finishSpin();
                }
                // Snap: once the step is 1 to 5 and the target row is within 5 px above its rest
                // position, the step becomes 1, so the offset reaches exact equality instead of
                // jumping past it.
                if ((scrollStep <= 5) && (scrollStep > 0)) {
                    if (((resultIndex * coinStackImage.getHeight() + baseY
                            + 10 + scrollOffset + 5 >= coinStackImage
                            .getHeight()
                            + baseY + 10) && (resultIndex
                            * coinStackImage.getHeight() + baseY + 10 + scrollOffset + 5 <= coinStackImage
                            .getHeight()
                            * 2 + baseY + 10))
                            || ((resultIndex * coinStackImage.getHeight() + upperY + 10 + scrollOffset + 5 >= coinStackImage
                            .getHeight()
                            + baseY + 10) && (resultIndex
                            * coinStackImage.getHeight() + upperY + 10 + scrollOffset + 5 <= coinStackImage
                            .getHeight()
                            * 2 + baseY + 10))) {
                        scrollStep = 1;
                    }
                    if (((resultIndex * coinStackImage.getHeight() + baseY
                            + 10 + scrollOffset == coinStackImage
                            .getHeight()
                            + baseY + 10) || (resultIndex
                            * coinStackImage.getHeight() + upperY + 10 + scrollOffset == coinStackImage
                            .getHeight()
                            + baseY + 10))) {
                        this.finishSpin();
                    }
                }
            } else {
                // Coasts to a stop, one step less every second frame. At 0 it restores the idle UI
                // the way finishSpin's failure path does, but without a message.
                if (errorRetry == true) {
                    if (frameCounter <= 0) {
                        frameCounter = frameCounter + 1;
                    } else {
                        scrollStep = scrollStep - 1;
                        frameCounter = 0;
                    }
                    if (scrollStep <= 0) {
                        errorRetry = false;
                        spinning = false;
                        frameCounter = 0;
                        closeButton.setVisible(true);
                        waitingResult = false;
                        resultReady = false;
                        spinReady = true;
                        PlayerRole player = GameActivity.getInstance().stage;
                        ItemSlot slot = player.findItem(itemCode);
                        spinAnim.setVisible(true);
                        if (slot != null) {
                            Item item = slot.item;
                            itemStock = player.getItemCount(itemCode);
                            resultLabel.setText("<mark c=FFC004> X "
                                    + itemStock
                                    + "</mark>");
                        }
                    }
                } else {
                    // Reached only while spinning, after acceleration, with neither waitingResult
                    // nor resultReady set. After 8000 such calls it starts errorRetry and shows
                    // the network message.
                    if (timeoutTicks <= 0) {
                        timeoutTicks = 8000;
                        errorRetry = true;
                        GameActivity.getInstance().handleMessage(1,
                                "亲您的网络出现异常，本次摇奖失败，请重试！");
                    } else {
                        timeoutTicks = timeoutTicks - 1;
                    }
                }
            }
        }
        // Upper strip: rows 1 to 4 draw coinStackImage with the reward image to its right at coin
        // width + 5; rows 0 and 5 draw only the reward image at colX.
        for (int i = 0; i < rewardImages.length; i++) {
            if (i > 0 && i < 5) {
                canvas.drawBitmapAligned(coinStackImage, colX,
                        coinStackImage.getHeight() * i + upperY + 10
                                + scrollOffset,
                        0);
                canvas.drawBitmapAligned(rewardImages[i], coinStackImage
                                .getWidth()
                                + colX + 5,
                        coinStackImage.getHeight() * i + upperY + 10
                                + scrollOffset,
                        0);
            } else {
                canvas.drawBitmapAligned(rewardImages[i], colX,
                        coinStackImage.getHeight() * i + upperY + 10
                                + scrollOffset,
                        0);
            }
        }
        // Lower strip, drawn the same way from baseY.
        for (int i = 0; i < rewardImages.length; i++) {
            if (i > 0 && i < 5) {
                canvas.drawBitmapAligned(coinStackImage, colX,
                        coinStackImage.getHeight() * i + baseY + 10
                                + scrollOffset,
                        0);
                canvas.drawBitmapAligned(rewardImages[i], coinStackImage
                                .getWidth()
                                + colX + 5,
                        coinStackImage.getHeight() * i + baseY + 10
                                + scrollOffset,
                        0);
            } else {
                canvas.drawBitmapAligned(rewardImages[i], colX,
                        coinStackImage.getHeight() * i + baseY + 10
                                + scrollOffset,
                        0);
            }
        }
        // At offset 6h + 10 the upper strip sits exactly where the lower one starts at offset 0,
        // so resetting gives the same picture and the loop is seamless; with h = 50 this happens
        // at 310.
        if (scrollOffset + upperY >= baseY) {
            scrollOffset = 0;
        }
    }

    /**
     * S -> C <br>
     * 1 [Byte] result, 1 = success <br>
     * 2 [Long] money <br>
     * 3 [String] item code <br>
     * 4 [Byte] required item count
     */
    public final void onOpenResponse(DataInputStream stream)
            throws IOException {
        Util.reset();
        // Any result other than 1 fails: no further fields are read and no panel is built.
        if (stream.readByte() != 1) {
            GameActivity.getInstance().handleMessage(1, "开启失败!");
        } else {
            coinCount = stream.readLong();
            itemCode = stream.readUTF();
            requiredCount = stream.readByte();
            String moneyKey = "10600m_money+" + coinCount;
            Util.reset();
            PlayerRole player = GameActivity.getInstance().stage;
            // Stock and currencyName change only if the player holds the item; otherwise itemStock
            // keeps its previous value, 0 at first.
            ItemSlot slot = player.findItem(itemCode);
            if (slot != null) {
                Item item = slot.item;
                itemStock = player.getItemCount(itemCode);
                currencyName = item.description;
                String itemKey = "m_itemname" + currencyName;
                Util.reset();
            }
            // Each successful reply builds and registers a new panel.
            buildLayout();
        }
    }

    /**
     * S -> C <br>
     * 1 [Byte] result code <br>
     * 2 [Byte] reward index, only on success
     */
    public final void onSpinResponse(DataInputStream stream)
            throws IOException {
        Util.reset();
        resultCode = stream.readByte();
        // Failure codes 0, 2, 3 and 4 set resultReady, pick a random row and show a message. They
        // do not touch spinning or scrollStep.
        if (resultCode == 0) {
            resultReady = true;
            resultIndex = (byte) Util.randomInRange(0, 5);
            GameActivity.getInstance().handleMessage(1, "操作失败！");
        } else if (resultCode == 2) {
            resultReady = true;
            resultIndex = (byte) Util.randomInRange(0, 5);
            GameActivity.getInstance().handleMessage(1, "摇奖失败，背包已满！");
        } else if (resultCode == 3) {
            resultReady = true;
            resultIndex = (byte) Util.randomInRange(0, 5);
            GameActivity.getInstance().handleMessage(1, "摇奖失败，道具不足！");
        } else if (resultCode == 4) {
            resultReady = true;
            resultIndex = (byte) Util.randomInRange(0, 5);
            GameActivity.getInstance().handleMessage(1,
                    "摇奖失败，您VIP等级不足！");
        } else {
            // Any other code is a success: the reels start from step 1 with acceleration, and the
            // close button and lever are hidden.
            resultReady = false;
            // Deducted locally before the inventory refresh at the end of the spin; e.g. stock 5
            // and cost 2 show X 3.
            itemStock -= requiredCount;
            resultLabel.setText("<mark c=FFC004> X " + itemStock + "</mark>");
            scrollStep = 1;
            spinning = true;
            accelerating = true;
            Util.reset();
            closeButton.setVisible(false);
            spinReady = false;
            spinAnim.setVisible(false);
            resultIndex = stream.readByte();
            // With this set, drawReels decelerates towards resultIndex once acceleration ends.
            waitingResult = true;
        }
    }

    /**
     * S -> C <br>
     * 1 [Byte] result code <br>
     * 2 [Long] bonus amount <br>
     * 3 [Long] money
     */
    public final void onClaimResponse(DataInputStream stream)
            throws IOException {
        Util.reset();
        byte result = stream.readByte();
        // Codes 0 and 2 fail with the same message; spinReady is restored so another spin can be
        // requested.
        if (result == 0) {
            spinReady = true;
            GameActivity.getInstance().handleMessage(1, "领取失败!");
        } else if (result == 2) {
            spinReady = true;
            GameActivity.getInstance().handleMessage(1, "领取失败!");
        } else {
            // Success reads the bonus first and then the new coin total, in that order.
            bonusCount = stream.readLong();
            coinCount = stream.readLong();
            String bonusKey = "10602m_money2+" + bonusCount;
            Util.reset();
            String coinKey = "10602m_money+" + coinCount;
            Util.reset();
            PlayerRole player = GameActivity.getInstance().stage;
            ItemSlot slot = player.findItem(itemCode);
            if (slot != null) {
                Item item = slot.item;
                itemStock = player.getItemCount(itemCode);
                resultLabel.setText("<mark c=FFC004> X " + itemStock
                        + "</mark>");
            }
            // countSprite visibility follows the new coinCount; its position stays where
            // buildLayout put it.
            if (coinCount > 9999L) {
                countSprite.setVisible(true);
            } else {
                countSprite.setVisible(false);
            }
            // The popup uses this bonusCount and the resultIndex of the last spin; spinReady is
            // restored afterwards.
            buildRewardPopup();
            spinReady = true;
        }
    }
}
