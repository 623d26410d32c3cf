/*
 * Validates the account-binding form on the BattleWorld owner when onHide fires, and sends a bind
 * request only if every field passes. The account, password, phone and email fields are checked in
 * a fixed order. The first rule that fails is reported through showDelayed with a message naming
 * that rule, and no later field is examined. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class AccountBindListener implements Lifecycle {
    final BattleWorld owner;

    AccountBindListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Only the first failing rule is shown. An empty account together with a malformed email
        // reports just the empty account, so changing the order of these branches changes which
        // message the user sees.
        if (owner.bindAccountField.getText2() == null || owner.bindAccountField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("账号不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.bindAccountField.getText2())) {
            GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!", 1);
        } else if (owner.bindAccountField.getText2().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
        } else if (owner.bindAccountField.getText2().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
        } else if (owner.bindPasswordField.getText2() == null || owner.bindPasswordField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.bindPasswordField.getText2())) {
            GameActivity.getInstance().showDelayed("密码只允许输入数字与字母!", 1);
        } else if (owner.bindPasswordField.getText2().length() < 6) {
            GameActivity.getInstance().showDelayed("密码不能少于6个字符!", 1);
        } else if (owner.bindPasswordField.getText2().length() > 11) {
            GameActivity.getInstance().showDelayed("密码不能高于11个字符!", 1);
        } else if (owner.bindPhoneField.getText2() == null || owner.bindPhoneField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("绑定的手机号不能为空!", 1);
        } else if (!StringValidator.isDigits(owner.bindPhoneField.getText2())) {
            GameActivity.getInstance().showDelayed("绑定的手机号格式不对，必须全是数字!", 1);
        } else if (owner.bindEmailField.getText2() == null || owner.bindEmailField.getText2().equals("")) {
            GameActivity.getInstance().showDelayed("绑定的邮箱不能为空!", 1);
        } else if (!StringValidator.isEmail(owner.bindEmailField.getText2())) {
            GameActivity.getInstance().showDelayed("绑定的邮箱格式不对!", 1);
        } else {
            // Reached only when all ten preceding checks pass; all four field values are passed to
            // sendAccountBind138.
            GameActivity.getInstance().getKeyState().sendAccountBind138(owner.bindAccountField.getText2(), owner.bindPasswordField.getText2(), owner.bindPhoneField.getText2(), owner.bindEmailField.getText2());
        }
    }
}
