package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Refreshes the recharge UI.
 */
final class ChargeShopRefreshListener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    ChargeShopRefreshListener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Refreshes the recharge screen held by UiManager.
        UiManager.getInstance().recharge.reset();
    }
}
