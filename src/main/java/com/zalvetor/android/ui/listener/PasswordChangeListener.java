/*
 * Validates the password-change form on the BattleWorld owner when onHide fires, and sends a
 * change request only if every check passes. Account, current password, new password and
 * confirmation are checked in order. The first failure is reported through showDelayed and stops
 * the chain. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class PasswordChangeListener implements Lifecycle {
    final BattleWorld owner;

    PasswordChangeListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (owner.currentAccountField.getText().equals("") || owner.currentAccountField.getText() == null) {
            GameActivity.getInstance().showDelayed("账号不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.currentAccountField.getText())) {
            GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!", 1);
        } else if (owner.currentAccountField.getText().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
        } else if (owner.currentAccountField.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
        } else if (owner.currentPasswordField.getText() == null || owner.currentPasswordField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("当前密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.currentPasswordField.getText())) {
            GameActivity.getInstance().showDelayed("当前密码只允许输入数字与字母!", 1);
        } else if (owner.currentPasswordField.getText().length() < 4) {
            GameActivity.getInstance().showDelayed("当前密码不能少于4个字符!", 1);
        } else if (owner.currentPasswordField.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("当前密码不能高于11个字符!", 1);
        } else if (owner.newPasswordField.getText() == null || owner.newPasswordField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("新密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.newPasswordField.getText())) {
            GameActivity.getInstance().showDelayed("新密码只允许输入数字与字母!", 1);
        } else if (owner.newPasswordField.getText().length() < 4) {
            GameActivity.getInstance().showDelayed("新密码不能少于4个字符!", 1);
        } else if (owner.newPasswordField.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("新密码不能高于11个字符!", 1);
        } else if (owner.newPasswordField.getText().equals(owner.currentPasswordField.getText())) {
            GameActivity.getInstance().showDelayed("新密码不能和当前密码相同!", 1);
        } else if (owner.confirmPasswordField.getText() == null || owner.confirmPasswordField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("确认新密码不能为空!", 1);
        } else if (!owner.confirmPasswordField.getText().equals(owner.newPasswordField.getText())) {
            GameActivity.getInstance().showDelayed("确认新密码输入错误!", 1);
        } else {
            // The account, current password and new password are sent; the confirmation is only
            // compared and is never sent.
            GameActivity.getInstance().getKeyState().sendChangePassword137(owner.currentAccountField.getText(), owner.currentPasswordField.getText(), owner.newPasswordField.getText());
        }
    }
}
