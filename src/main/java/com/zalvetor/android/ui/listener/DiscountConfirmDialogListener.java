/*
 * Receives the answer to the one-time discount confirm dialog. onHide first takes the dialog off
 * ControlManager, then closes the SalePanel reached through owner.owner only when button 1 was
 * pressed; any other button just dismisses it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DiscountConfirmDialogListener implements Lifecycle {

    DiscountConfirmDialogListener(
            DiscountConfirmListener owner,
            ConfirmDialog dialog) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.dialog);
        if (this.dialog.getPressedButton() == 1)
            this.owner.owner.close();
    }

    final DiscountConfirmListener owner;
    private final ConfirmDialog dialog;
}
