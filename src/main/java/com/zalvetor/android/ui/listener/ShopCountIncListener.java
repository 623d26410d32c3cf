/*
 * Steps the detail dialog's quantity down by one and wraps from 1 to the top of the range; the
 * minus button is wired to it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ShopCountIncListener implements Lifecycle {
    final ShopPanel shop;

    ShopCountIncListener(ShopPanel shopPanel) {
        shop = shopPanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // This reads the live field text, not quantityText, so a typed digit string that was never
        // confirmed is stepped too. Non-digit text leaves everything untouched.
        if (ShopPanel.isNumeric(shop.quantityField.getText2())) {
            int quantity = Integer.valueOf(shop.quantityField.getText2());
            if (quantity > 1) {
                quantity--;
            } else {
                // At 1 or 0 the value wraps: buying jumps to 999 and selling jumps to the stack
                // count. A single-item stack has nowhere to go, so it returns unchanged.
                switch (shop.mode) {
                    case 0:
                        quantity = 999;
                        break;
                    case 1:
                        if (shop.selectedItem.stackCount != 1) {
                            quantity = shop.selectedItem.stackCount;
                        } else {
                            return;
                        }
                        break;
                }
            }
            shop.quantityText = String.valueOf(quantity);
            shop.quantityField.setText(shop.quantityText);
            shop.showTotalPrice(shop.selectedItem, quantity);
        }
    }
}
