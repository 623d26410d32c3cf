/*
 * Click handler for the repair checkbox. It copies the checked state into the static
 * autoRepairEnabled flag, which show() reads when it rebuilds.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangRepairListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangRepairListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        AutoHangPanel.autoRepairEnabled = owner.repairCheckbox.isChecked();
    }
}
