/*
 * Handles the exit confirm dialog. Button 1 removes the dialog and exits the game, and button 2
 * only removes the dialog. Any other value leaves the dialog registered.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExitDialogListener
implements Lifecycle {
    final ExitConfirmListener owner;
    private final ConfirmDialog dialog;

    ExitDialogListener(ExitConfirmListener exitConfirmListener, ConfirmDialog confirmDialog) {
        this.owner = exitConfirmListener;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            // The dialog is removed before exitGame, so the control manager no longer holds it
            // during shutdown.
            ControlManager.getSharedInstance().removeControl(this.dialog);
            GameActivity.getInstance().exitGame();
        } else {
            if (this.dialog.getPressedButton() != 2) return;
            {
                ControlManager.getSharedInstance().removeControl(this.dialog);
                return;
            }
        }
    }

    @Override
    public final void onShow() {
    }
}
