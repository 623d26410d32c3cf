/*
 * Drives a timed discount-sale screen: server packets fill in the price, the draw status, the
 * discount and up to four sale items, and the methods here build, refresh and tear down the
 * widgets that show them. loadResources must run before show, because show sizes and lays out
 * widgets from the loaded bitmaps, and show builds the widget tree only once. readSaleInfo,
 * readDrawResult and readBuyResult feed server data into shared fields, which updateView turns
 * into button states, labels and the reward picture. The per-frame update runs the countdown icon
 * on the main layer and completes the draw handshake that startDraw begins and readDrawResult
 * answers.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * 促销界面
 */
public final class SalePanel
{
    /**
     * Sale end in seconds since the epoch, converted from milliseconds by readEndTime; a value of
     * 0 or less turns the countdown off in update.
     */
    long endTime;
    private long nowSeconds;
    /**
     * Null until readSaleInfo fills it; show uses null as the signal to request the sale data from
     * the server, and clear sets it back to null.
     */
    public InventoryItem[] items;

    private FramePanel selectBg;
    ScrollableImage selectImage;
    ScrollableImage rewardImage;
    private FramePanel bagPanel;
    private FramePanel shopPanel;
    private FramePanel messageBox;

    private ScrollableImage actionImage;
    private ScrollableImage buyImage;
    private ScrollableImage discountedPriceImage;
    private ScrollableImage originalPriceImage;
    private ScrollableImage discountImage;
    private TextArea saleMoneyLabel;
    private TextArea discountedPriceLabel;
    private TextArea messageLabel;
    private TextArea countdownLabel;
    private TextArea timeLabel;
    private ScrollableImage closeButton;
    private Container rootPanel;
    private TitleFrame backgroundFrame;
    ScrollableImage numberImage;
    /**
     * One animation per item slot, each anchored to the matching entry of itemButtons.
     */
    private ActorWidget[] itemAnims;
    ImageItem[] itemButtons;
    ButtonWidget drawButton;
    private ButtonWidget buyButton;

    private Bitmap diaosiBitmap;
    private Bitmap shopBgBitmap;
    private Bitmap itemBgBitmap;
    private Bitmap closeBitmap;
    private Bitmap buttonBitmap;
    private Bitmap buttonPressedBitmap;
    private Bitmap discountBitmap;
    private Bitmap drawBitmap;
    private Bitmap drawAgainBitmap;
    private Bitmap buyBitmap;
    private Bitmap useBitmap;
    private Bitmap progressBitmap;
    Bitmap reward1Bitmap;
    private Bitmap reward2Bitmap;
    private Bitmap reward3Bitmap;
    private Bitmap selectBgBitmap;
    private Bitmap originalPriceBitmap;
    private Bitmap discountedPriceBitmap;
    private Bitmap bagBgBitmap;
    private Bitmap[] numberBitmaps;

    private Actor kuangshanAnim;

    private Sprite kuangshanRes;
    private Actor chouqianAnim;

    private Sprite chouqianRes;
    private Actor xuanzeAnim;

    private Sprite xuanzeRes;
    ActorWidget drawAnim;

    ActorWidget selectAnim;
    /**
     * Least number of frames the draw animation plays before a received result is shown; update
     * compares waitFrames against it with a strict greater-than, so the animation lasts at least
     * 31 frames.
     */
    private final int timeoutFrames = 30;
    /**
     * Together with resultReceived and waitFrames, forms the draw handshake: startDraw sets it,
     * readDrawResult marks the result, and update calls resetState once both the frame count and
     * the result are in.
     */
    boolean waiting = false;
    int waitFrames = 0;
    boolean resultReceived = false;
    int saleMoney = 0;
    /**
     * -1 means no sale data, 0 means no draw yet, 1 means drawn with draw again and buy allowed, 2
     * means only the buy button is offered; updateView and readSaleInfo rely on these values.
     */
    byte status = -1;
    /**
     * Discount in tenths of the price: the shown price is saleMoney * discount / 10, and only
     * values 1 to 5 select a number picture.
     */
    byte discount = 0;

    // Starts the draw animation and waits for the server's result
    void startDraw()
    {
        // Holds the draw button at Integer.MAX_VALUE, the same value updateView gives any button
        // the status does not allow, so a second draw cannot start while this one is waiting.
        drawButton.setPressDuration(Integer.MAX_VALUE);
        selectImage.setVisible(false);
        selectAnim.setVisible(true);
        // Returns the reward picture to the first image and hides the digit until updateView shows
        // the new discount.
        rewardImage.setBitmap(reward1Bitmap);
        numberImage.setVisible(false);
        waiting = true;
        resultReceived = false;
        // Clearing the counter and the result flag here means a result left over from an earlier
        // draw cannot end this wait early.
        waitFrames = 0;
        drawAnim.setVisible(false);
    }

    void updateView()
    {
        // Each status gives each button a press duration of 0 when allowed or Integer.MAX_VALUE
        // when not, and moves the highlight animation to the button the player should press next;
        // any other status, such as -1, blocks both.
        switch(status)
        {
            case 0:
                actionImage.setBitmap(drawBitmap);
                drawAnim.attachTo(drawButton, 3, 3);
                drawAnim.setVisible(true);
                drawButton.setPressDuration(0);
                buyButton.setPressDuration(Integer.MAX_VALUE);
                break;
            case 1:
                actionImage.setBitmap(drawAgainBitmap);
                drawAnim.attachTo(drawButton, 3, 3);
                drawAnim.setVisible(true);
                drawButton.setPressDuration(0);
                buyButton.setPressDuration(0);
                break;
            case 2:
                actionImage.setBitmap(useBitmap);
                drawAnim.setVisible(true);
                // In status 2 the highlight moves to the buy button, since drawing is no longer
                // offered.
                drawAnim.attachTo(buyButton, 3, 3);
                drawButton.setPressDuration(Integer.MAX_VALUE);
                buyButton.setPressDuration(0);
                break;
            default:
                actionImage.setBitmap(drawBitmap);
                drawAnim.setVisible(false);
                drawButton.setPressDuration(Integer.MAX_VALUE);
                buyButton.setPressDuration(Integer.MAX_VALUE);
                break;
        }

        // Stays empty for status -1 or any value other than 0, 1 and 2, which clears the message
        // box.
        String message = "";
        switch(status)
        {
            case 0:
                message = "所有道具只售<mark c=FF1493>" + saleMoney + "</mark>元宝!屌丝更是 拥有超低折扣的机会~是否能够成功逆袭，只有天知道了！";
                break;
            case 1:
            case 2:
                // Integer arithmetic truncates the discounted price: with saleMoney 99 and
                // discount 3, 99 * 3 = 297 and 297 / 10 = 29.
                message = "运气不错啊!<mark c=FFFF00>" + (saleMoney * discount / 10) + "</mark>元宝就可以获得所有道具。还等什么？！";
                break;
        }
        messageLabel.setText(message);
        // This placement replaces the one show gives messageLabel, so every refresh puts the text
        // three eighths of the way down the box.
        messageLabel.attachTo(messageBox, 3, 17, 0, messageBox.getHeight() * 3 / 8);

        // The two price labels are created on first refresh rather than in show, so each exists
        // once updateView has run at least once.
        if (saleMoneyLabel == null)
        {
            saleMoneyLabel = new TextArea("");
            rootPanel.addChild(saleMoneyLabel);
        }
        if (discountedPriceLabel == null)
        {
            discountedPriceLabel = new TextArea("");
            rootPanel.addChild(discountedPriceLabel);
        }

        saleMoneyLabel.setText(saleMoney + "");
        saleMoneyLabel.attachTo(originalPriceImage, 6, 10);

        // Only statuses with a completed draw show a discounted price; otherwise the label is
        // emptied so an old price does not stay on screen.
        if (status == 1 || status == 2)
        {
            discountedPriceLabel.setText((saleMoney * discount / 10) + "");
            discountedPriceLabel.attachTo(discountedPriceImage, 6, 10);
        }
        else
        {
            discountedPriceLabel.setText("");
        }

        // Ends the draw animation begun in startDraw and shows the static selection picture again.
        selectImage.setVisible(true);
        selectAnim.setVisible(false);
        if (status == 0)
        {
            rewardImage.setBitmap(reward1Bitmap);
            numberImage.setVisible(false);
        }
        else
        {
            // The range check keeps discount - 1 a valid index into the five number pictures; a
            // discount outside 1 to 5 leaves the reward picture and digit as they were.
            if (discount > 0 && discount < 6)
            {
                rewardImage.setBitmap(reward2Bitmap);
                numberImage.setBitmap(numberBitmaps[discount - 1]);
                numberImage.setVisible(true);
            }
        }
    }

    void resetState()
    {
        // The null checks let resetState run before show has built the widgets, such as from close
        // or clear with no panel yet.
        if (drawButton != null)
        {
            drawButton.setPressDuration(0);
        }
        if (rootPanel != null)
        {
            // Runs after the draw button is re-enabled, so updateView has the final say on both
            // buttons according to the current status.
            updateView();
        }
        waiting = false;
        resultReceived = false;
        waitFrames = 0;
    }

    /**
     * Slots past the end of items are left empty. Each attachment is cleared first
     * so that a null item leaves its slot empty instead of keeping an older item.
     */
    private void applyItems()
    {
        // Only the existing buttons are walked, so items beyond the four slots are never shown.
        for (int i = 0; i < itemButtons.length; i++)
        {
            if (itemButtons[i] != null)
            {
                itemButtons[i].attachment = null;
                if (i < items.length && items[i] != null)
                {
                    itemButtons[i].attachment = items[i];
                }
            }
        }
    }

    public final void loadResources()
    {
        diaosiBitmap = UiManager.loadImage("/img/newui/diaosidenixi_1.gnp");
        shopBgBitmap = UiManager.loadImage("/img/newui/shangchengrw_1.gnp");
        itemBgBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
        closeBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        buttonBitmap = UiManager.loadImage("/img/newui/anniu_16.gnp");
        buttonPressedBitmap = UiManager.loadImage("/img/newui/anniu_16ax.gnp");
        discountBitmap = UiManager.loadImage("/img/newui/zhekou_1.gnp");
        progressBitmap = UiManager.loadImage("/img/newui/tiao.gnp");

        // Five digit pictures, one for each discount from 1 to 5, indexed by discount - 1 in
        // updateView.
        numberBitmaps = new Bitmap[5];
        for (int i = 0; i < numberBitmaps.length; i++)
        {
            numberBitmaps[i] = UiManager.loadImage("/img/newui/shuzi_9_" + (i + 1) + ".gnp");
        }

        drawBitmap = UiManager.loadImage("/img/newui/zhekouchoujiang_1.gnp");
        drawAgainBitmap = UiManager.loadImage("/img/newui/zaishiyici_1.gnp");
        buyBitmap = UiManager.loadImage("/img/newui/goumai_1.gnp");
        useBitmap = UiManager.loadImage("/img/newui/cishuyongjin_1.gnp");
        reward1Bitmap = UiManager.loadImage("/img/newui/qian_1.gnp");
        reward2Bitmap = UiManager.loadImage("/img/newui/qian_2.gnp");
        reward3Bitmap = UiManager.loadImage("/img/newui/qian_3.gnp");
        originalPriceBitmap = UiManager.loadImage("/img/newui/yuanjia_2.gnp");
        discountedPriceBitmap = UiManager.loadImage("/img/newui/xianjia_2.gnp");
        selectBgBitmap = UiManager.loadImage("/img/newui/xuanrenbj_1.gnp");
        bagBgBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");

        // Each animation resource is wrapped in one Actor, which show later hands to ActorWidgets;
        // the same kuangshanAnim Actor is given to all four item slots.
        kuangshanRes = UiManager.loadAnimation("/anim/kuangshan_1.anim");
        kuangshanAnim = new Actor(kuangshanRes);
        chouqianRes = UiManager.loadAnimation("/anim/chouqian_1.anim");
        chouqianAnim = new Actor(chouqianRes);
        xuanzeRes = UiManager.loadAnimation("/anim/xuanzebolang_12.anim");
        xuanzeAnim = new Actor(xuanzeRes);
    }

    public final void readEndTime(DataInputStream dis)
    {
        try
        {
            // The server value is in milliseconds, so dividing by 1000 gives the seconds that
            // update compares with the clock.
            endTime = dis.readLong(); // endTime
            endTime /= 1000;
            Util.reset();
        }
        catch (Exception e)
        {
            // If reading fails, endTime keeps its earlier value and the countdown carries on
            // unchanged.
            Util.printException(e);
        }
    }

    public final void show()
    {
        // The whole widget tree is built on the first call only; later calls reuse it and just
        // refresh the data.
        if (rootPanel == null)
        {
            rootPanel = new Container((byte) 0);
            backgroundFrame = new TitleFrame("", rootPanel);
            backgroundFrame.setImage(diaosiBitmap, false);
            rootPanel.addChild(backgroundFrame);

            closeButton = new ScrollableImage(closeBitmap);
            closeButton.setPadding(30, 30);
            closeButton.attachTo(backgroundFrame, 10, 10);
            // The close button reports clicks to a DiscountConfirmListener built with this panel.
            closeButton.setClickListener(new DiscountConfirmListener(this));
            rootPanel.addChild(closeButton);

            // 背包面板
            {
                bagPanel = new FramePanel(bagBgBitmap, rootPanel.getWidth() / 4 + 20, rootPanel.getHeight() - 20);
                bagPanel.attachTo(rootPanel, 36, 36, 10, 0);
                rootPanel.addChild(bagPanel);
            }

            // 商城面板
            {
                shopPanel = new FramePanel(shopBgBitmap, rootPanel.getWidth() >> 2, rootPanel.getHeight() * 3 / 4);
                shopPanel.attachTo(rootPanel, 20, 20, 20, 50);
                rootPanel.addChild(shopPanel);

                countdownLabel = new TextArea("");
                countdownLabel.attachTo(shopPanel, 17, 33, 0, 10);
                rootPanel.addChild(countdownLabel);
            }

            {
                // buttonBar is never visible; it only sets the width and anchor used to lay out
                // the item slots, the message box and the reward picture.
                FramePanel buttonBar = new FramePanel(rootPanel.getWidth() - shopPanel.getWidth() - 80, itemBgBitmap.getHeight() + 30);
                buttonBar.attachTo(rootPanel, 40, 40, -20, -10);
                buttonBar.setVisible(false);
                rootPanel.addChild(buttonBar);
                // Divides the spare width into five equal gaps around the four slots: with a bar
                // width of 500 and slot width of 100, (500 - 400) / 5 = 20.
                int padding = (buttonBar.getWidth() - itemBgBitmap.getWidth() * 4) / 5;
                itemButtons = new ImageItem[4];
                itemAnims = new ActorWidget[itemButtons.length];
                for (int i = 0; i < itemButtons.length; i++)
                {
                    itemButtons[i] = new ImageItem(itemBgBitmap);
                    itemButtons[i].setTopmost(true);
                    // Each slot gets its own listener carrying its index, which matches the index
                    // applyItems uses to attach items.
                    itemButtons[i].setClickListener(new PurchaseItemListener(this, i));
                    if (i == 0)
                    {
                        itemButtons[i].attachTo(buttonBar, 6, 6, padding, 0);
                    }
                    else
                    {
                        // Every slot after the first is positioned against the slot before it, so
                        // moving the first slot moves the whole row.
                        itemButtons[i].attachTo(itemButtons[i - 1], 6, 10, padding, 0);
                    }
                    itemButtons[i].setTopmost(true);
                    itemAnims[i] = new ActorWidget(kuangshanAnim);
                    itemAnims[i].setSize(0, 0);
                    itemAnims[i].attachTo(itemButtons[i], 3, 3);
                    rootPanel.addChild(itemAnims[i]);

                    rootPanel.addChild(itemButtons[i]);
                }

                drawButton = new ButtonWidget("", buttonBitmap);
                drawButton.setPressedImage(buttonPressedBitmap);
                drawButton.attachTo(rootPanel, 40, 10, -30, -20);
                // The draw button starts blocked until updateView applies a status that allows it.
                drawButton.setPressDuration(Integer.MAX_VALUE);
                drawButton.setClickListener(new SaveProgressListener(this));
                actionImage = new ScrollableImage(drawBitmap);
                actionImage.setTouchable(false);
                actionImage.attachTo(drawButton, 3, 3);

                drawAnim = new ActorWidget(xuanzeAnim);
                drawAnim.setSize(0, 0);
                drawAnim.attachTo(drawButton, 3, 3);
                drawAnim.setVisible(false);
                rootPanel.addChild(drawAnim);

                rootPanel.addChild(drawButton);
                rootPanel.addChild(actionImage);

                buyButton = new ButtonWidget("", buttonBitmap);
                buyButton.setPressedImage(buttonPressedBitmap);
                buyButton.attachTo(rootPanel, 24, 10, -30, 0);
                buyButton.setPressDuration(Integer.MAX_VALUE);
                buyButton.setClickListener(new BuyGoldListener(this));
                rootPanel.addChild(buyButton);
                buyImage = new ScrollableImage(buyBitmap);
                buyImage.setTouchable(false);
                buyImage.attachTo(buyButton, 3, 3);
                rootPanel.addChild(buyImage);

                messageBox = new FramePanel(progressBitmap, buttonBar.getWidth(), rootPanel.getHeight() * 5 / 16);
                messageBox.attachTo(rootPanel, 24, 24, -20, 20);
                rootPanel.addChild(messageBox);
                messageLabel = new TextArea("", buttonBar.getWidth() - 80);
                messageLabel.attachTo(messageBox, 3, 17, 0, messageBox.getHeight() * 7 / 16);
                rootPanel.addChild(messageLabel);

                rewardImage = new ScrollableImage(reward1Bitmap);
                rewardImage.attachTo(buttonBar, 33, 17, 0, -10);
                rootPanel.addChild(rewardImage);
                numberImage = new ScrollableImage(numberBitmaps[0]);
                numberImage.setVisible(false);
                numberImage.attachTo(rewardImage, 33, 3);
                rootPanel.addChild(numberImage);

                // The selection background is sized from the third reward picture, twice its width
                // and 50 pixels taller.
                selectBg = new FramePanel(selectBgBitmap, reward3Bitmap.getWidth() * 2, reward3Bitmap.getHeight() + 50);
                selectBg.attachTo(rewardImage, 40, 36, 0, 10);
                selectImage = new ScrollableImage(reward3Bitmap);
                selectImage.attachTo(selectBg, 3, 3);
                rootPanel.addChild(selectBg);
                rootPanel.addChild(selectImage);

                selectAnim = new ActorWidget(chouqianAnim);
                selectAnim.setSize(0, 0);
                selectAnim.attachTo(selectImage, 3, 3, 0, reward3Bitmap.getHeight() / 4);
                rootPanel.addChild(selectAnim);

                originalPriceImage = new ScrollableImage(originalPriceBitmap);
                originalPriceImage.attachTo(buyButton, 17, 36, 0, 10);
                rootPanel.addChild(originalPriceImage);
                discountedPriceImage = new ScrollableImage(discountedPriceBitmap);
                discountedPriceImage.attachTo(originalPriceImage, 17, 33, 0, 10);
                rootPanel.addChild(discountedPriceImage);
            }


        }

        // With no sale data yet, a request is sent with packet 60077; nothing is written to dos,
        // so the body is empty.
        if (this.items == null)
        {
            GameActivity self = GameActivity.getInstance();
            self.getKeyState();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try
            {
                self.getConnection().sendPacket(60077, bos.toByteArray());
                Util.reset();
                dos.close();
                bos.close();
            }
            catch (IOException e)
            {
                Util.printException(e);
            }
        }

        // The check keeps rootPanel from being added to the control manager twice when show is
        // called repeatedly.
        if (!ControlManager.getSharedInstance().containsControl(rootPanel))
        {
            ControlManager.getSharedInstance().addControl(rootPanel);
        }
        updateView();
    }

    public final void readSaleInfo(DataInputStream dis)
    {
        try
        {
            // Fields are read in a fixed order: price int, status byte, discount byte, item count
            // byte, then that many items; a failure part way leaves the earlier fields already
            // overwritten.
            this.saleMoney = dis.readInt();
            String info = "m_saleMoney=" + this.saleMoney;
            Util.reset();
            this.status = dis.readByte();
            info = "m_status=" + this.status;
            Util.reset();
            this.discount = dis.readByte();
            info = "m_discount=" + this.discount;
            Util.reset();

            byte size = dis.readByte();
            info = "size=" + size;
            Util.reset();

            // A negative count makes the array allocation throw, which the catch below prints,
            // leaving items unchanged.
            this.items = new InventoryItem[size];
            for (int i = 0; i < this.items.length; i++)
            {
                this.items[i] = new InventoryItem();
                this.items[i].readFrom(dis);
            }

            byte status = this.status;
            // show must run before applyItems, because show creates itemButtons on first use; as
            // items is now set, show sends no further request.
            show();
            applyItems();
        }
        catch (Exception e)
        {
            Util.printException(e);
        }
    }

    public final void close()
    {
        // Removing the control hides the panel, and resetState then drops any pending draw wait.
        ControlManager.getSharedInstance().removeControl(rootPanel);
        resetState();
    }

    public final void readBuyResult(DataInputStream dis)
    {
        try
        {
            byte errorCode = dis.readByte();
            String message = "";
            switch (errorCode)
            {
                case 0:
                    message = "购买失败";
                    break;
                case 1:
                    // A successful purchase ends the sale on this client: clear removes the panel
                    // and the countdown icon and wipes the sale data.
                    clear();
                    message = "购买成功,请在邮件中查收~";
                    break;
                case 2:
                    message = "元宝不足，请充值~";
                    break;
                case 3:
                    message = "活动时间已结束，请下次参与~";
                    break;

                default:
                    message = "未知错误";
                    break;
            }
            // Every result code, including unknown ones, ends in one message to the game activity.
            GameActivity.getInstance().handleMessage(1, message);
        }
        catch (Exception e)
        {
            Util.printException(e);
        }
    }

    // Called every frame: refreshes the sale countdown and ends the draw wait
    public final void update()
    {
        // The countdown icon and its label are created once and added to the main layer together,
        // so checking one child is enough to avoid adding both again.
        if (endTime > 0)
        {
            if (discountImage == null)
            {
                discountImage = new ScrollableImage(discountBitmap);
                discountImage.setOverlayDark();
                discountImage.setOverlayEnabled(true);
                discountImage.setClickListener(new ResetShopListener(this));
            }
            if (timeLabel == null)
            {
                timeLabel = new TextArea("");
                timeLabel.setFont(FontCache.forSize(15));
            }
            UiManager.getInstance();
            UiManager.getWorld();
            if (!BattleWorld.mainLayer.hasChild(discountImage))
            {
                UiManager.getInstance();
                UiManager.getWorld();
                BattleWorld.mainLayer.addChild(discountImage);
                UiManager.getInstance();
                UiManager.getWorld();
                BattleWorld.mainLayer.addChild(timeLabel);
            }

            nowSeconds = System.currentTimeMillis() / 1000;
            // Remaining time is endTime minus the current second; with endTime 1000 and now 940 it
            // formats 60 seconds.
            String timeText = BagPanel.formatDuration(endTime - nowSeconds, (byte)2);
            ScrollableImage btnChat = UiManager.getInstance().mainHud.iconButtons[32];
            // The icon follows a HUD button on every frame, so it stays in place if that button
            // moves.
            discountImage.attachTo(btnChat, 6, 10, 10, 0);
            timeLabel.setText("<mark c=FF3030>" + timeText + "</mark>");
            timeLabel.attachTo(discountImage, 17, 33);

            if (countdownLabel != null)
            {
                countdownLabel.setText("<mark c=00F5FF>倒计时：</mark>" + "<mark c=FFFF00>" + timeText + "</mark>");
                countdownLabel.attachTo(shopPanel, 17, 33, 0, 10);
            }

            // Once the clock passes endTime, both widgets leave the main layer and endTime becomes
            // 0, which stops this branch on later frames.
            if (nowSeconds > endTime)
            {
                UiManager.getInstance();
                UiManager.getWorld();
                BattleWorld.mainLayer.removeChild(timeLabel);
                UiManager.getInstance();
                UiManager.getWorld();
                BattleWorld.mainLayer.removeChild(discountImage);
                endTime = 0;
            }
        }
        if (waiting)
        {
            this.waitFrames++;
            // Both conditions must hold: a result that arrives early waits for the animation to
            // finish, and an animation that runs long waits for the result.
            if (this.waitFrames > this.timeoutFrames && resultReceived)
            {
                resetState();
            }
        }
    }

    public final void readDrawResult(DataInputStream dis)
    {
        try
        {
            // A read failure here leaves resultReceived false, so update keeps the draw wait
            // going.
            status = dis.readByte();
            String temp = "m_status = " + this.status;
            Util.reset();
            discount = dis.readByte();
            temp = "m_discount = " + this.discount;
            Util.reset();
            resultReceived = true;
        }
        catch (Exception e)
        {
            Util.printException(e);
        }
    }

    public final void clear()
    {
        // close runs resetState, which refreshes the view from the old status; the fields below
        // are cleared afterwards, so the reset values appear at the next updateView, such as when
        // show runs.
        close();
        UiManager.getInstance();
        UiManager.getWorld();
        BattleWorld.mainLayer.removeChild(discountImage);
        UiManager.getInstance();
        UiManager.getWorld();
        BattleWorld.mainLayer.removeChild(timeLabel);
        resetState();
        endTime = 0;
        saleMoney = 0;
        status = -1;
        discount = 0;
        // With items null again, the next show requests fresh sale data from the server.
        items = null;
    }
}
