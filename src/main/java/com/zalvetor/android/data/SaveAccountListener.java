/*
 * When its control hides, moves the login screen to state 9 and copies the current account,
 * password and nickname inputs into LoginScreen's static cached fields.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SaveAccountListener
implements Lifecycle {
    final LoginScreen owner;

    SaveAccountListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        this.owner.setState(9);
        LoginScreen.cachedAccount = this.owner.accountInput.getText();
        LoginScreen.cachedPassword = this.owner.passwordInput.getText();
        LoginScreen.cachedNickname = this.owner.nicknameInput.getText();
    }

    @Override
    public final void onShow() {
    }
}
