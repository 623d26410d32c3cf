/*
 * Runs when the account-binding dialog closes. onHide checks the owner's account and password
 * fields in a fixed order, shows the message for the first check that fails, and calls bindAccount
 * only when every check passes.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class AccountBindListener implements Lifecycle {
    final LoginScreen owner;

    AccountBindListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // A null or empty account fails first; the password is not examined until the account
        // passes.
        if (this.owner.accountField.getText() != null && !this.owner.accountField.getText().equals("")) {
            // The account must be alphanumeric and between 6 and 11 characters long, so "abc12" (5
            // characters) is rejected and "abc123" passes this stage.
            if (!StringValidator.isAlphanumeric(this.owner.accountField.getText())) {
                GameActivity.getInstance().showDelayed("已绑定的账号只允许输入数字与字母!", 1);
            } else if (this.owner.accountField.getText().length() < 6) {
                GameActivity.getInstance().showDelayed("已绑定的账号不能少于6个字符!", 1);
            } else if (this.owner.accountField.getText().length() > 11) {
                GameActivity.getInstance().showDelayed("已绑定的账号不能高于11个字符!", 1);
            } else if (this.owner.passwordField.getText() != null && !this.owner.passwordField.getText().equals("")) {
                if (!StringValidator.isAlphanumeric(this.owner.passwordField.getText())) {
                    GameActivity.getInstance().showDelayed("账号的密码只允许输入数字与字母!", 1);
                } else if (this.owner.passwordField.getText().length() < 4) {
                    GameActivity.getInstance().showDelayed("账号的密码不能少于4个字符!", 1);
                } else if (this.owner.passwordField.getText().length() > 11) {
                    GameActivity.getInstance().showDelayed("账号的密码不能高于11个字符!", 1);
                } else {
                    // Reached only after all six checks pass, so the key state receives the same
                    // texts that were validated.
                    GameActivity.getInstance().getKeyState().bindAccount(this.owner.accountField.getText(), this.owner.passwordField.getText());
                }
            } else {
                GameActivity.getInstance().showDelayed("账号的密码不能为空!", 1);
            }
        } else {
            GameActivity.getInstance().showDelayed("已绑定的账号不能为空!", 1);
        }

    }
}
