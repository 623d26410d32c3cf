package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Removes the owner's detailPanel. No packet is sent.
 */
final class CloseHintAction implements Lifecycle {
    final DungeonScreen owner;

    CloseHintAction(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeDialog(this.owner.detailPanel);
    }
}
