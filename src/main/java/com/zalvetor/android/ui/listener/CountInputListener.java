package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class CountInputListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    CountInputListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        // A non-numeric entry keeps the previous purchaseCount and writes it back to the field.
        final String text = this.panel.countInput.getText2();
        int count;
        if (ShopPanel.isNumeric(text)) {
            try {
                count = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                count = this.panel.dailyAddLimit;
            }
            // Clamps to the daily limit: with a limit of 5, an entry of 9 (or one too long for an
            // int) becomes 5, and an entry of 0 becomes 1.
            if (count < 1) {
                count = 1;
            }
            else if (count > this.panel.dailyAddLimit) {
                count = this.panel.dailyAddLimit;
            }
            this.panel.purchaseCount = (byte)count;
        }
        else {
            GameActivity.getInstance().handleMessage(1, "请输入数字");
        }
        this.panel.countInput.setText("" + this.panel.purchaseCount);
        this.panel.refreshCost();
    }
}
