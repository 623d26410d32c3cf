/*
 * Rebuilds the rows of PlayerMenuPanel's player list from the current scene when the refresh
 * button fires its click callback, onHide; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Refreshes the outer player list.
 */
final class RefreshClickListener implements Lifecycle {

    final PlayerMenuPanel owner;

    RefreshClickListener(PlayerMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.refreshPlayerList();
    }
}
