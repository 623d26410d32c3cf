/*
 * Closes an exit confirm dialog. Button 1 calls exitGame, and the dialog is then removed whatever
 * button was pressed.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExitGameListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    ExitGameListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            GameActivity.getInstance().exitGame();
        } else {
            this.dialog.getPressedButton();
        }
        // Unlike ExitDialogListener, removal comes after exitGame here, and it still runs when
        // button 1 was pressed.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
