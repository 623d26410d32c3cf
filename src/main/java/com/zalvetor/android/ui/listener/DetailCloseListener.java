/*
 * Lifecycle callback for a DungeonScreen: onHide drops the owner's detail panel, and onShow does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Removes the owner's detailPanel. No packet is sent.
 */
final class DetailCloseListener implements Lifecycle {
    final DungeonScreen owner;

    DetailCloseListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Reads detailPanel at hide time, not when the listener was built.
        ControlManager.getSharedInstance().removeControl(this.owner.detailPanel);
    }
}
