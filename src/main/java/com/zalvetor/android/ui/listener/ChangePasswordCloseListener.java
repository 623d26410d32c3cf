package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ChangePasswordCloseListener implements Lifecycle {
    final BattleWorld owner;

    ChangePasswordCloseListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Closing removes changePasswordDialog from the shared control manager. There is no stall check.
        ControlManager.getSharedInstance().removeControl(owner.changePasswordDialog);
    }
}
