/*
 * Checks the login screen's four bind fields when the form hides, in the order account, password,
 * phone, email, and sends the bind request only if every check passes. The first failed check
 * shows one delayed message and returns, so the user sees one error at a time.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class BindAccountListener implements Lifecycle {
	final LoginScreen owner;
	BindAccountListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
		// Account and password follow the same rules: non-null, non-empty, alphanumeric by
		// StringValidator, and 6 to 11 characters inclusive. For example, "abc12" has 5 characters
		// and stops at the lower-bound check.
		if (owner.bindAccountInput.getText() == null
				|| owner.bindAccountInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("账号不能为空!", 1);
			return;
		} else if (!StringValidator.isAlphanumeric(owner.bindAccountInput.getText())) {
			GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!",
					1);
			return;
		} else if (owner.bindAccountInput.getText().length() < 6) {
			GameActivity.getInstance().showDelayed("账号不能少于6个字符!",
					1);
			return;
		} else if (owner.bindAccountInput.getText().length() > 11) {
			GameActivity.getInstance().showDelayed("账号不能高于11个字符!",
					1);
			return;
		}
		if (owner.bindPasswordInput.getText() == null
				|| owner.bindPasswordInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("密码不能为空!", 1);
			return;
		} else if (!StringValidator.isAlphanumeric(owner.bindPasswordInput.getText())) {
			GameActivity.getInstance().showDelayed("密码只允许输入数字与字母!",
					1);
			return;
		} else if (owner.bindPasswordInput.getText().length() < 6) {
			GameActivity.getInstance().showDelayed("密码不能少于6个字符!",
					1);
			return;
		} else if (owner.bindPasswordInput.getText().length() > 11) {
			GameActivity.getInstance().showDelayed("密码不能高于11个字符!",
					1);
			return;
		}
		// The phone field only has to be non-empty and all digits by StringValidator.isDigits,
		// with no length limit.
		if (owner.bindPhoneInput.getText() == null
				|| owner.bindPhoneInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("绑定的手机号不能为空!",
					1);
			return;
		} else if (!StringValidator.isDigits(owner.bindPhoneInput.getText())) {
			GameActivity.getInstance().showDelayed("绑定的手机号格式不对，必须全是数字!",
					1);
			return;
		}
		if (owner.bindEmailInput.getText() == null
				|| owner.bindEmailInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("绑定的邮箱不能为空!",
					1);
			return;
		} else if (!StringValidator.isEmail(owner.bindEmailInput.getText())) {
			GameActivity.getInstance().showDelayed("绑定的邮箱格式不对!",
					1);
			return;
		} else {
			// This runs only after every check passes. The four texts are read again from the
			// inputs and passed in account, password, phone, email order.
			GameActivity.getInstance().getKeyState()
					.sendAccountBind138(owner.bindAccountInput.getText(),
							owner.bindPasswordInput.getText(),
							owner.bindPhoneInput.getText(),
							owner.bindEmailInput.getText());
		}
	}
}
