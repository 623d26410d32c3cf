/*
 * Left-arrow handler of the add-count window: it parses the number in countInput, steps it down by
 * one within 1 to dailyAddLimit, stores it in purchaseCount, then rewrites the field and the cost.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class DrawCountDecreaseListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    DrawCountDecreaseListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        final String text = this.panel.countInput.getText2();
        int count = 0;
        if (ShopPanel.isNumeric(text)) {
            count = Integer.parseInt(text);
            // Stepping down from 1 wraps around to the daily maximum; an out-of-range value also goes to it.
            if (count <= 1 || count > this.panel.dailyAddLimit) {
                // With a limit of 5, entries of 1 or 9 both become 5.
                count = this.panel.dailyAddLimit;
            }
            else {
                // For example, 3 becomes 2.
                --count;
            }
            this.panel.purchaseCount = (byte)count;
        }
        // When the text is not numeric, the field falls back to the last stored purchaseCount.
        this.panel.countInput.setText("" + this.panel.purchaseCount);
        this.panel.refreshCost();
    }
}
