/*
 * When onHide fires, removes the owner StallPanel's buy panel from the shared ControlManager;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseSecondDialogAction implements Lifecycle {
    final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(owner.buyPanel);
    }

    CloseSecondDialogAction(StallPanel owner) {
        super();
        this.owner = owner;
    }
}
