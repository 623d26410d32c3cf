/*
 * Opens the window for buying extra draws when the wheel's add-count button is clicked. It refuses
 * when no purchases remain today or while a spin or its light flash runs. Otherwise it discards
 * any open add-count window, builds a fresh one from the panel's bitmaps and stores each widget in
 * the panel's fields, where the count, arrow and confirm listeners read them back. The count
 * starts at 1, refreshCost fills in the price, and AddCountListener sends the purchase on confirm.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

final class StartDrawListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    StartDrawListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        // A limit of 0 or below means nothing is left to buy today, so no window is built.
        if (this.panel.dailyAddLimit <= 0) {
            GameActivity.getInstance().handleMessage(1, "今日增次次数已用完");
        }
        else {
            String startLog = "m_luckStart=" + this.panel.drawing;
            Util.reset();
            // Blocking on flashing as well covers the three seconds of lights after a stop, while
            // the start button is still locked.
            if (this.panel.drawing || this.panel.flashing) {
                GameActivity.getInstance().handleMessage(1, "抽奖中");
            }
            else {
                // Reset to 1 so the stored count matches the field's initial text and the cost
                // starts at one draw's price.
                this.panel.purchaseCount = 1;
                // An open window is removed before its replacement is built, so two add-count
                // windows are never on screen at once.
                if (ControlManager.getSharedInstance().containsControl(this.panel.addCountWindow)) {
                    ControlManager.getSharedInstance().removeControl(this.panel.addCountWindow);
                }
                // Both sides derive from the screen width: on a 1200-pixel-wide screen the window
                // is 480 by 360.
                this.panel.addCountWindow = new Container(GameActivity.screenWidth * 2 / 5, GameActivity.screenWidth * 3 / 10);
                this.panel.addCountTitle = new TitleFrame("抽奖增次", this.panel.addCountWindow);
                this.panel.addCountWindow.addChild(this.panel.addCountTitle);
                this.panel.closeButton = new ScrollableImage(this.panel.returnButtonImage);
                this.panel.closeButton.setPadding(30, 30);
                this.panel.closeButton.attachTo(this.panel.addCountTitle, 10, 10);
                this.panel.closeButton.setClickListener(new AddCountCloseListener(this.panel));
                this.panel.addCountWindow.addChild(this.panel.closeButton);
                // The frame is 20 pixels narrower and 40 shorter than the window, leaving room for
                // the title and the confirm button.
                final FramePanel framePanel = new FramePanel(this.panel.addCountWindow.getWidth() - 20, this.panel.addCountWindow.getHeight() - 40);
                framePanel.setUseFillColor(true);
                framePanel.attachTo(this.panel.addCountWindow, 33, 33, 0, -20);
                this.panel.addCountWindow.addChild(framePanel);
                this.panel.hintLabel = new TextArea("<mark c=FFBB11>购买节日抽奖的次数：</mark>");
                this.panel.hintLabel.attachTo(this.panel.addCountTitle, 20, 36, 30, 20);
                this.panel.addCountWindow.addChild(this.panel.hintLabel);
                // The field is one third of the window width and one line of screen font plus 10
                // pixels high; CountInputListener parses and clamps what is typed.
                this.panel.countInput = new TextField(this.panel.addCountWindow.getWidth() / 3, FontCache.forScreen().getHeight() + 10, this.panel.addCountWindow);
                this.panel.countInput.setText("1");
                this.panel.countInput.setClickListener(new CountInputListener(this.panel));
                // The field sits below the hint, plus half the height difference between the arrow
                // image and the field: an arrow of 40 and a field of 30 add 5.
                this.panel.countInput.attachTo(this.panel.addCountTitle, 17, 33, 0, this.panel.hintLabel.getHeight() + 25 + Math.abs((this.panel.prevArrowImage.getHeight() - this.panel.countInput.getHeight()) / 2));
                this.panel.addCountWindow.addChild(this.panel.countInput);
                this.panel.prevArrowView = new ScrollableImage(this.panel.prevArrowImage);
                this.panel.prevArrowView.attachTo(this.panel.countInput, 10, 6, -5, 0);
                this.panel.prevArrowView.setClickListener(new DrawCountDecreaseListener(this.panel));
                this.panel.addCountWindow.addChild(this.panel.prevArrowView);
                this.panel.nextArrowView = new ScrollableImage(this.panel.nextArrowImage);
                this.panel.nextArrowView.attachTo(this.panel.countInput, 6, 10, 5, 0);
                this.panel.nextArrowView.setClickListener(new CountCycleListener(this.panel));
                this.panel.addCountWindow.addChild(this.panel.nextArrowView);
                this.panel.todayLeftLabel = new TextArea("<mark c=FFBB11>今日还可增加</mark><mark c=55FF00>" + this.panel.dailyAddLimit + "</mark><mark c=FFBB11>次</mark>");
                // The remaining-count line goes below the hint by the taller of the field and the
                // arrow, plus 10, so it clears the count row.
                this.panel.todayLeftLabel.attachTo(this.panel.hintLabel, 20, 36, 0, Math.max(this.panel.countInput.getHeight(), this.panel.prevArrowImage.getHeight()) + 10);
                this.panel.addCountWindow.addChild(this.panel.todayLeftLabel);
                this.panel.needLabel = new TextArea("<mark c=FFBB11>需要：</mark>");
                this.panel.needLabel.attachTo(this.panel.todayLeftLabel, 20, 36);
                this.panel.addCountWindow.addChild(this.panel.needLabel);
                this.panel.confirmButton = new ButtonWidget("确定", this.panel.confirmImage);
                this.panel.confirmButton.setPressedImage(this.panel.confirmPressedImage);
                this.panel.confirmButton.setClickListener(new AddCountListener(this.panel));
                // The confirm button sends the purchase through AddCountListener, which closes
                // this window first.
                this.panel.confirmButton.attachTo(this.panel.addCountWindow, 36, 36, 20, -30);
                this.panel.addCountWindow.addChild(this.panel.confirmButton);
                // refreshCost attaches to needLabel and adds to addCountWindow, so it must run
                // after both are built and before the window is shown.
                this.panel.refreshCost();
                ControlManager.getSharedInstance().addControl(this.panel.addCountWindow);
            }
        }
    }
}
