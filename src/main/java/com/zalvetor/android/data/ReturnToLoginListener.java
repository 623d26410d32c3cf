/*
 * Closes a confirm dialog. Button 1 sends command 117 through the static
 * PacketSender.sendCommand117, and the dialog is removed for every button.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ReturnToLoginListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    ReturnToLoginListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand117();
        } else {
            this.dialog.getPressedButton();
        }
        // Removal follows the send, so on button 1 the dialog stays registered until
        // sendCommand117 returns.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
