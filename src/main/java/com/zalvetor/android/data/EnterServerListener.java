/*
 * On close of a confirm dialog, button 1 sends the first authentication request with the screen's
 * pending account and password and a final argument of 0. The dialog is removed for every button.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class EnterServerListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    EnterServerListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            // pendingAccount and pendingPassword must be set before this dialog closes;
            // ExitConfirmListener clears both to null.
            GameActivity.getInstance().getKeyState().sendFirstAuth101(this.owner.pendingAccount, this.owner.pendingPassword, "1.0.3.3", 0);
        } else {
            this.dialog.getPressedButton();
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
