package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Close-button handler for BetScreen.
 * Unless a bet is in progress, calls reset() and removes the root container.
 */
final class BetCloseListener implements Lifecycle {

    final BetScreen screen;

    BetCloseListener(BetScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // closed is set by submit and cleared only by reset, so the screen cannot be closed while
        // a bet awaits its result dialog.
        if (!screen.closed) {
            screen.reset();
            ControlManager.getSharedInstance().removeControl(screen.root);
        }
    }
}
