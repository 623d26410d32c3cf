/*
 * Steps the shop quantity up by one per click, wrapping to 1 at a limit, and writes the new value
 * to quantityText, quantityField and the total-price label; non-numeric text leaves everything
 * unchanged.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Increments the quantity field (cycling back to 1 once the limit is reached), then updates the total-price label.
 */
final class QuantityStepListener implements Lifecycle {

    final ShopPanel owner;

    QuantityStepListener(ShopPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (ShopPanel.isNumeric(owner.quantityField.getText2())) {
            int current = Integer.valueOf(owner.quantityField.getText2());
            // Mode 0 caps at 999, so 998 becomes 999 and 999 becomes 1; other modes cap at the
            // item's flags, where a flags value of 1 turns any positive quantity into 1.
            int limit = (owner.mode == 0) ? 999 : owner.selectedItem.flags;
            current = current < limit ? current + 1 : 1;
            owner.quantityText = String.valueOf(current);
            owner.quantityField.setText(owner.quantityText);
            owner.showTotalPrice(owner.selectedItem, current);
        }
    }
}
