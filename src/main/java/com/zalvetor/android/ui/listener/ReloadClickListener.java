/*
 * Serves as the click listener of PlayerMenuPanel's back image: its onHide callback hides the
 * arenaQueue panel held by UiManager, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

/**
 * Back-button listener of PlayerMenuPanel.
 */
final class ReloadClickListener implements Lifecycle {

    final PlayerMenuPanel owner;

    ReloadClickListener(PlayerMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().arenaQueue.hide();
    }
}
