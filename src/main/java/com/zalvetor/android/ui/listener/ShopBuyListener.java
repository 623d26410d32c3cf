package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Switches the recharge UI to mode 1.
 */
final class ShopBuyListener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    ShopBuyListener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Switches the recharge screen held by UiManager to mode 1. The switch is reached through
        // the singleton.
        UiManager.getInstance().recharge.switchMode((byte) 1);
    }
}
