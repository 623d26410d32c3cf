/*
 * Does the same as the result dialog's close handler: resets the bet screen, then removes the
 * dialog container it was built with from the shared control manager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Confirm button handler in the BetScreen result dialog.
 */
final class BetResultConfirmListener implements Lifecycle {

    final BetScreen screen;

    private final com.zalvetor.android.ui.widget.Container dialog;

    BetResultConfirmListener(BetScreen screen, com.zalvetor.android.ui.widget.Container dialog) {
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
