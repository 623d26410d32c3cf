/*
 * On onHide, removes the owner's findPasswordDialog from the shared ControlManager; onShow does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShopOpenListener implements Lifecycle {
    final BattleWorld owner;

    ShopOpenListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(owner.findPasswordDialog);
    }
}
