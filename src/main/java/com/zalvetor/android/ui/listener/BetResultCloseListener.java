/*
 * Resets the bet screen and removes the result dialog passed in at construction; unlike the main
 * close handler it does not check screen.closed, so it always resets.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Close handler of the BetScreen result dialog.
 */
final class BetResultCloseListener implements Lifecycle {

    final BetScreen screen;

    private final com.zalvetor.android.ui.widget.Container dialog;

    BetResultCloseListener(BetScreen screen, com.zalvetor.android.ui.widget.Container dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        screen.reset();
        ControlManager.getSharedInstance().removeControl(dialog);
    }
}
