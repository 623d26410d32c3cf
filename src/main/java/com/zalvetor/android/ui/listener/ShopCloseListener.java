/*
 * Click handler for the shop's main close button: its onHide calls ShopPanel.close, which tears
 * down both shop dialogs.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ShopCloseListener implements Lifecycle {
    final ShopPanel shop;

    ShopCloseListener(ShopPanel shopPanel) {
        shop = shopPanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        shop.close();
    }
}
