/*
 * Removes the stall panel's sellPanel from the shared control manager; it sends nothing to the
 * server and changes no stall state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseBuyDialogAction implements Lifecycle {
    final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(owner.sellPanel);
    }

    CloseBuyDialogAction(StallPanel owner) {
        super();
        this.owner = owner;
    }
}
