/*
 * Closes a confirmation dialog by removing it from the shared ControlManager, whatever button was
 * pressed. It sends nothing and leaves the panel untouched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RemoveListenerAction implements Lifecycle {

    RemoveListenerAction(final FamilyPanel panel, final ConfirmDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(dialog);
    }

    final FamilyPanel panel;
    /**
     * The dialog this listener removes, fixed at construction.
     */
    private final ConfirmDialog dialog;
}
