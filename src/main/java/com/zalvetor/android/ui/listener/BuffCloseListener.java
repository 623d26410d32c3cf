/*
 * Removes the dungeon screen's buff panel from the shared control manager; it sends nothing and
 * leaves the buff counters and flags untouched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BuffCloseListener implements Lifecycle {
    final DungeonScreen owner;

    BuffCloseListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.owner.buffPanel);
    }
}
