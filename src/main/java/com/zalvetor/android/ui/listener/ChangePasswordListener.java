/*
 * Checks the account, current, new and confirmation fields of a BattleWorld form. Only when all of
 * them pass does it ask the key-state object to send the account, current password and new
 * password. Each failure shows a delayed message with argument 1 and ends the call.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

/**
 * Validates the change-password form and sends the request only if every field passes.
 */
final class ChangePasswordListener implements Lifecycle {
    final BattleWorld owner;

    ChangePasswordListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Checks run in order and stop at the first failure, showing one message: account, then
        // current password, then new password, then confirmation.
        if (owner.currentAccountField.getText2().equals("") || owner.currentAccountField.getText2() == null) {
            GameActivity.getInstance().showDelayed("账号不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.currentAccountField.getText2())) {
            GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!", 1);
        } else if (owner.currentAccountField.getText2().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
        } else if (owner.currentAccountField.getText2().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
        } else if (owner.currentPasswordField.getText2() == null || owner.currentPasswordField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("当前密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.currentPasswordField.getText2())) {
            GameActivity.getInstance().showDelayed("当前密码只允许输入数字与字母!", 1);
        } else if (owner.currentPasswordField.getText2().length() < 4) {
            GameActivity.getInstance().showDelayed("当前密码不能少于4个字符!", 1);
        } else if (owner.currentPasswordField.getText2().length() > 11) {
            GameActivity.getInstance().showDelayed("当前密码不能高于11个字符!", 1);
        } else if (owner.newPasswordField.getText2() == null || owner.newPasswordField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("新密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.newPasswordField.getText2())) {
            GameActivity.getInstance().showDelayed("新密码只允许输入数字与字母!", 1);
        } else if (owner.newPasswordField.getText2().length() < 4) {
            GameActivity.getInstance().showDelayed("新密码不能少于4个字符!", 1);
        } else if (owner.newPasswordField.getText2().length() > 11) {
            GameActivity.getInstance().showDelayed("新密码不能高于11个字符!", 1);
        } else if (owner.newPasswordField.getText2().equals(owner.currentPasswordField.getText2())) {
            GameActivity.getInstance().showDelayed("新密码不能和当前密码相同!", 1);
        } else if (owner.confirmPasswordField.getText2() == null || owner.confirmPasswordField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("确认新密码不能为空!", 1);
        } else if (!owner.confirmPasswordField.getText2().equals(owner.newPasswordField.getText2())) {
            GameActivity.getInstance().showDelayed("确认新密码输入错误!", 1);
        } else {
            // The confirmation field is not sent and only guards the request.
            GameActivity.getInstance().getKeyState().sendChangePassword137(owner.currentAccountField.getText2(), owner.currentPasswordField.getText2(), owner.newPasswordField.getText2());
        }
    }
}
