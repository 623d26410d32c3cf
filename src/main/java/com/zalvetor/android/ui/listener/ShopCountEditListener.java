/*
 * Checks a quantity typed into the detail dialog's field. An accepted value is written back into
 * ShopPanel.quantityText, the field and the total-price label.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ShopCountEditListener implements Lifecycle {
    final ShopPanel shop;

    ShopCountEditListener(ShopPanel shopPanel) {
        shop = shopPanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // The listener only acts when the field text differs from the last accepted value, so an
        // unchanged field does no work.
        if (!shop.quantityText.equals(shop.quantityField.getText2())) {
            // Non-digit text, such as an empty field or a minus sign, is rejected below by putting
            // the last accepted value back in the field.
            if (ShopPanel.isNumeric(shop.quantityField.getText2())) {
                int quantity = Integer.valueOf(shop.quantityField.getText2());
                // Zero becomes 1. Buying caps at 999 and selling caps at stackCount, so typing
                // 5000 when buying shows 999.
                if (quantity <= 0) {
                    quantity = 1;
                } else {
                    switch (shop.mode) {
                        case 0:
                            if (quantity > 999) quantity = 999;
                            break;
                        case 1:
                            if (quantity > shop.selectedItem.stackCount) {
                                quantity = shop.selectedItem.stackCount;
                            }
                            break;
                    }
                }
                // Writing the value back normalises the text, so typing 007 leaves 7 in the field
                // and prices 7 units.
                shop.quantityText = String.valueOf(quantity);
                shop.quantityField.setText(shop.quantityText);
                shop.showTotalPrice(shop.selectedItem, quantity);
            } else {
                shop.quantityField.setText(shop.quantityText);
            }
        }
    }
}
