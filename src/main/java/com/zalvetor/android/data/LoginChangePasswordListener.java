/*
 * Validates the change-password form of the owning LoginScreen when onHide fires, and sends the
 * change only if every field passes. Checks run in a fixed order (account, current password, new
 * password, confirmation), and the first failure shows its message through
 * GameActivity.showDelayed and returns, so one attempt shows at most one message. onShow does
 * nothing, and each field is read from the owner's inputs at the moment onHide runs.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class LoginChangePasswordListener implements Lifecycle {
	final LoginScreen owner;
	LoginChangePasswordListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
		// The account must be non-empty, letters and digits only, and 6 to 11 characters long; a
		// 5-character account, for example, passes the first two checks and stops at the length
		// check.
		if (owner.changeAccountInput.getText() == null || owner.changeAccountInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("账号不能为空!", 1);
			return;
		} else if (!StringValidator.isAlphanumeric(owner.changeAccountInput.getText())) {
			GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!",
					1);
			return;
		} else if (owner.changeAccountInput.getText().length() < 6) {
			GameActivity.getInstance().showDelayed("账号不能少于6个字符!",
					1);
			return;
		} else if (owner.changeAccountInput.getText().length() > 11) {
			GameActivity.getInstance().showDelayed("账号不能高于11个字符!",
					1);
			return;
		}
		// Passwords allow 4 to 11 characters, a lower minimum than the account's 6.
		if (owner.currentPasswordInput.getText() == null
				|| owner.currentPasswordInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("当前密码不能为空!",
					1);
			return;
		} else if (!StringValidator.isAlphanumeric(owner.currentPasswordInput.getText())) {
			GameActivity.getInstance().showDelayed("当前密码只允许输入数字与字母!",
					1);
			return;
		} else if (owner.currentPasswordInput.getText().length() < 4) {
			GameActivity.getInstance().showDelayed("当前密码不能少于4个字符!",
					1);
			return;
		} else if (owner.currentPasswordInput.getText().length() > 11) {
			GameActivity.getInstance().showDelayed("当前密码不能高于11个字符!",
					1);
			return;
		}
		if (owner.newPasswordInput.getText() == null
				|| owner.newPasswordInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("新密码不能为空!",
					1);
			return;
		} else if (!StringValidator.isAlphanumeric(owner.newPasswordInput.getText())) {
			GameActivity.getInstance().showDelayed("新密码只允许输入数字与字母!",
					1);
			return;
		} else if (owner.newPasswordInput.getText().length() < 4) {
			GameActivity.getInstance().showDelayed("新密码不能少于4个字符!",
					1);
			return;
		} else if (owner.newPasswordInput.getText().length() > 11) {
			GameActivity.getInstance().showDelayed("新密码不能高于11个字符!",
					1);
			return;
		}
		// This check runs only after both passwords have passed their own checks, so neither text
		// is null here.
		if (owner.newPasswordInput.getText().equals(owner.currentPasswordInput
				.getText())) {
			GameActivity.getInstance().showDelayed("新密码不能和当前密码相同!",
					1);
			return;
		}
		if (owner.confirmPasswordInput.getText() == null
				|| owner.confirmPasswordInput.getText().equals("")) {
			GameActivity.getInstance().showDelayed("确认新密码不能为空!",
					1);
			return;
		}
		if (!owner.confirmPasswordInput.getText()
				.equals(owner.newPasswordInput.getText())) {
			GameActivity.getInstance().showDelayed("确认新密码输入错误!",
					1);
			return;
		} else {
			// This is reached only when every check passes, and only the account, current password
			// and new password are sent.
			GameActivity.getInstance().getKeyState()
					.sendChangePassword137(owner.changeAccountInput.getText(),
							owner.currentPasswordInput.getText(),
							owner.newPasswordInput.getText());
		}
	}
}
