package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

/**
 * Validates the bind form in order (account, password, phone, email) and shows only the first
 * failing message.
 */
final class AccountBindListener implements Lifecycle {
    final BattleWorld owner;

    AccountBindListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (owner.bindAccountField.getText() == null || owner.bindAccountField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("账号不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.bindAccountField.getText())) {
            GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!", 1);
        } else if (owner.bindAccountField.getText().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
        } else if (owner.bindAccountField.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
        } else if (owner.bindPasswordField.getText() == null || owner.bindPasswordField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("密码不能为空!", 1);
        } else if (!StringValidator.isAlphanumeric(owner.bindPasswordField.getText())) {
            GameActivity.getInstance().showDelayed("密码只允许输入数字与字母!", 1);
        } else if (owner.bindPasswordField.getText().length() < 6) {
            GameActivity.getInstance().showDelayed("密码不能少于6个字符!", 1);
        } else if (owner.bindPasswordField.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("密码不能高于11个字符!", 1);
        } else if (owner.bindPhoneField.getText() == null || owner.bindPhoneField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("绑定的手机号不能为空!", 1);
        } else if (!StringValidator.isDigits(owner.bindPhoneField.getText())) {
            GameActivity.getInstance().showDelayed("绑定的手机号格式不对，必须全是数字!", 1);
        } else if (owner.bindEmailField.getText() == null || owner.bindEmailField.getText().equals("")) {
            GameActivity.getInstance().showDelayed("绑定的邮箱不能为空!", 1);
        } else if (!StringValidator.isEmail(owner.bindEmailField.getText())) {
            GameActivity.getInstance().showDelayed("绑定的邮箱格式不对!", 1);
        } else {
            GameActivity.getInstance().getKeyState().bindAccount(owner.bindAccountField.getText(), owner.bindPasswordField.getText(), owner.bindPhoneField.getText(), owner.bindEmailField.getText());
        }
    }
}
