/*
 * Tab click handler for the sell view: it reloads the selected category's bag slots through
 * ShopPanel.refreshItemList.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ShopRefreshListener implements Lifecycle {
    final ShopPanel shop;

    ShopRefreshListener(ShopPanel shopPanel) {
        shop = shopPanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        shop.refreshItemList();
    }
}
