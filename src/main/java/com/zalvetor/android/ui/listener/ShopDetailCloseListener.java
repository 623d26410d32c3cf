/*
 * Closes the item detail dialog by removing it from the shared ControlManager and clearing
 * ShopPanel.detailDialog, so later containsControl checks find no open dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShopDetailCloseListener implements Lifecycle {
    final ShopPanel shop;

    ShopDetailCloseListener(ShopPanel shopPanel) {
        shop = shopPanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(shop.detailDialog);
        shop.detailDialog = null;
    }
}
