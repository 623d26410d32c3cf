/*
 * Refreshes two labels of the owning SkillPanel, but only while its dialogPanel is held by the
 * shared ControlManager. The cost label shows the typed count times exchangeRate, and the VIP
 * label shows buyCount with wording chosen by the player's vipLevel. Either label is skipped when
 * it is null.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Updates the cost and remaining-purchases labels of the {@link SkillPanel}
 * when its dialog panel passes the control manager's hit test.
 */
final class PurchaseTipListener implements Lifecycle {

    final SkillPanel owner;

    PurchaseTipListener(SkillPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        boolean result = ControlManager.getSharedInstance().containsControl(this.owner.dialogPanel);
        if (result) {
            if (this.owner.needLabel != null) {
                try {
                    // With input 3 and exchangeRate 20 the label shows 60 inside the mark tag; a
                    // signed entry such as -2 also parses and gives a negative cost.
                    int amount = Integer.parseInt(this.owner.countInput.getText()) * this.owner.exchangeRate;
                    this.owner.needLabel.setText("需要<mark c=ffc001>" + amount + "</mark>");
                } catch (NumberFormatException e) {
                    // Empty or non-numeric text leaves the cost label as it was.
                }
                // Runs even when parsing failed, so the icon is attached beside whatever text the
                // label holds.
                this.owner.needIcon.attachTo(this.owner.needLabel, 6, 10, 5, 0);
            }

            if (this.owner.vipLabel != null) {
                // A negative vipLevel matches neither branch and leaves the label unchanged.
                if (GameActivity.getInstance().stage.vipLevel == 0) {
                    this.owner.vipLabel.setText("<mark c=ffc001>非VIP玩家，今日还可购买</mark><mark c=55FF00>" + (int) this.owner.buyCount + "</mark><mark c=ffc001>次</mark>");
                } else if (GameActivity.getInstance().stage.vipLevel > 0) {
                    this.owner.vipLabel.setText("<mark c=ffc001>VIP" + (int) GameActivity.getInstance().stage.vipLevel + "玩家，今日还可购买</mark><mark c=55FF00>" + (int) this.owner.buyCount + "</mark><mark c=ffc001>次</mark>");
                }
            }
        }
    }
}
