/*
 * On hide, removes the owning DungeonScreen's mainPanel from the shared ControlManager; onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseMainAction implements Lifecycle {
    final DungeonScreen owner;

    CloseMainAction(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.owner.mainPanel);
    }
}
