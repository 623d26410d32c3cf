package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PanelCloseListener3 implements Lifecycle {
    final BattleWorld owner;

    PanelCloseListener3(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Closing removes closePanel from the shared control manager. There is no stall check.
        ControlManager.getSharedInstance().removeControl(owner.closePanel);
    }
}
