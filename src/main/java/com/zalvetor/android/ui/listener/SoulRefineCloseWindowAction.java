/*
 * Dismisses the soul refine panel's failure dialog: onHide removes failDialog from the shared
 * control manager, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SoulRefineCloseWindowAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The failDialog field itself stays set, and only its registration with the control
        // manager is removed.
        ControlManager.getSharedInstance().removeControl(
                this.owner.failDialog);
    }

    SoulRefineCloseWindowAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
