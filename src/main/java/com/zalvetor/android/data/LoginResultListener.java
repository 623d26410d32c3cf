/*
 * Handles the dialog shown after registration. Button 1 removes the dialog and, in register mode,
 * copies the registration account, password and nickname into the saved fields and the login
 * inputs. It then sends the first authentication request with the registration inputs and removes
 * the login panel. Button 2 removes the dialog and panel, returns the screen to state 0 and saves
 * the registration fields without logging in. Other values do nothing.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class LoginResultListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    LoginResultListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            if (LoginScreen.registerMode) {
                this.owner.savedAccount = this.owner.regAccountInput.getText();
                this.owner.savedPassword = this.owner.regPasswordInput.getText();
                this.owner.savedNickname = this.owner.nicknameInput.getText();
                this.owner.accountInput.setText(this.owner.regAccountInput.getText());
                this.owner.passwordInput.setText(this.owner.regPasswordInput.getText());
                // Called only after the saved fields and the login inputs already hold the
                // registration values.
                LoginScreen.applySavedAccount(this.owner);
            }
            // Sent whether or not register mode is on, and always with the registration inputs
            // rather than the login inputs.
            GameActivity.getInstance().getKeyState().sendFirstAuth101(this.owner.regAccountInput.getText(), this.owner.regPasswordInput.getText(), "1.0.3.3", 0);
            ControlManager.getSharedInstance().removeControl(this.owner.loginPanel);
            return;
        }
        if (this.dialog.getPressedButton() != 2) return;
        {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            if (ControlManager.getSharedInstance().containsControl(this.owner.loginPanel)) {
                ControlManager.getSharedInstance().removeControl(this.owner.loginPanel);
            }
            this.owner.setState(0);
            this.owner.savedAccount = this.owner.regAccountInput.getText();
            this.owner.savedPassword = this.owner.regPasswordInput.getText();
            this.owner.savedNickname = this.owner.nicknameInput.getText();
            return;
        }
    }

    @Override
    public final void onShow() {
    }
}
