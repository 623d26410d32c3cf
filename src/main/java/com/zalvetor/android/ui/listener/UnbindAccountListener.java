/*
 * Checks the account and password typed into the host's unbind fields when the dialog hides. Only
 * when both pass are they handed to bindAccount on the packet sender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

// 绑定帐号键
final class UnbindAccountListener implements Lifecycle{
	final BattleWorld host;

	UnbindAccountListener(BattleWorld battleWorld) {
		this.host = battleWorld;
	}
	@Override
	public final void onShow() {
  }

  /**
   * Runs on hide. The first failing check shows its message and ends the method, so bindAccount
   * only ever receives input that passed every check.
   */
  @Override
  public final void onHide() {
  	// The account checks run in a fixed order: empty, not alphanumeric, shorter than 6, longer
  	// than 11. Every message goes through showDelayed with code 1.
  	if (this.host.unbindAccountField.getText2() == null || this.host.unbindAccountField.getText2().equals(""))
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号不能为空!", 1);
    }
    else if (!StringValidator.isAlphanumeric(this.host.unbindAccountField.getText2()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号只允许输入数字与字母!", 1);
    }
    else if (this.host.unbindAccountField.getText2().length() < 6)
    {
    	// Both bounds are inclusive, so an account of 6 to 11 characters passes, and one of 12
    	// reaches the next check and fails it.
    	GameActivity.getInstance().showDelayed("已绑定的账号不能少于6个字符!", 1);
    }
    else if (this.host.unbindAccountField.getText2().length() > 11)
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号不能高于11个字符!", 1);
    }
    else if (this.host.unbindPasswordField.getText2() == null || this.host.unbindPasswordField.getText2().equals(""))
    {
    	// The password checks keep the same order but with a minimum of 4, so 4 to 11 characters
    	// pass.
    	GameActivity.getInstance().showDelayed("账号的密码不能为空!", 1);
    }
    else if (!StringValidator.isAlphanumeric(this.host.unbindPasswordField.getText2()))
    {
    	GameActivity.getInstance().showDelayed("账号的密码只允许输入数字与字母!", 1);
    }
    else if (this.host.unbindPasswordField.getText2().length() < 4)
    {
    	GameActivity.getInstance().showDelayed("账号的密码不能少于4个字符!", 1);
    }
    else if (this.host.unbindPasswordField.getText2().length() > 11)
    {
    	GameActivity.getInstance().showDelayed("账号的密码不能高于11个字符!", 1);
    }
    else
    {
    	// This line is reached only after all eight checks pass. Both values are read again from
    	// the fields here.
    	GameActivity.getInstance().getKeyState().bindAccount(this.host.unbindAccountField.getText2(), this.host.unbindPasswordField.getText2());
    }
  }
}
