/*
 * Closes the change-password confirm dialog. If the dialog's account field matches the login
 * account field, it first copies the login account, the static new password and the nickname into
 * the screen's saved fields. Button 1 then resets the screen to state 0 and removes the password
 * overlay. Buttons 1 and 2 both pass a message with the account and new password to
 * GameActivity.handleMessage.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ChangePasswordListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    ChangePasswordListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        // The saved fields are updated before the button check, so this runs for every button,
        // including values other than 1 and 2.
        if (this.owner.accountInput.getText().equals(this.owner.changeAccountInput.getText())) {
            this.owner.savedAccount = this.owner.accountInput.getText();
            this.owner.savedPassword = LoginScreen.newPassword;
            this.owner.savedNickname = this.owner.nicknameInput.getText();
        }
        if (this.dialog.getPressedButton() == 1) {
            this.owner.setState(0);
            GameActivity.getInstance().handleMessage(1, "\u8d26\u53f7: " + this.owner.changeAccountInput.getText() + " \u65b0\u5bc6\u7801: " + LoginScreen.newPassword);
            if (ControlManager.getSharedInstance().containsControl(this.owner.passwordOverlay) && this.owner.passwordOverlay != null) {
                ControlManager.getSharedInstance().removeControl(this.owner.passwordOverlay);
            }
        } else if (this.dialog.getPressedButton() == 2) {
            GameActivity.getInstance().handleMessage(1, "\u8d26\u53f7: " + this.owner.changeAccountInput.getText() + " \u65b0\u5bc6\u7801: " + LoginScreen.newPassword);
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
