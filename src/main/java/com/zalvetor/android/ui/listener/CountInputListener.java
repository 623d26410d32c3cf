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
            count = Integer.parseInt(text);
            // Clamps to the daily limit: with a limit of 5, an entry of 9 becomes 5, and a
            // negative entry becomes 1.
            if (count < 0) {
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
