package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

// 绑定帐号键
final class BindAccountListener implements Lifecycle{
	final BattleWorld host;

	BindAccountListener(BattleWorld battleWorld) {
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
  	if (this.host.accountInput.getText() == null || this.host.accountInput.getText().equals(""))
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号不能为空!", 1);
    }
    else if (!StringValidator.isAlphanumeric(this.host.accountInput.getText()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号只允许输入数字与字母!", 1);
    }
    else if (this.host.accountInput.getText().length() < 6)
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号不能少于6个字符!", 1);
    }
    else if (this.host.accountInput.getText().length() > 11)
    {
    	GameActivity.getInstance().showDelayed("已绑定的账号不能高于11个字符!", 1);
    }
    else if (this.host.passwordInput.getText() == null || this.host.passwordInput.getText().equals(""))
    {
    	GameActivity.getInstance().showDelayed("账号的密码不能为空!", 1);
    }
    else if (!StringValidator.isAlphanumeric(this.host.passwordInput.getText()))
    {
    	GameActivity.getInstance().showDelayed("账号的密码只允许输入数字与字母!", 1);
    }
    else if (this.host.passwordInput.getText().length() < 4)
    {
    	GameActivity.getInstance().showDelayed("账号的密码不能少于4个字符!", 1);
    }
    else if (this.host.passwordInput.getText().length() > 11)
    {
    	GameActivity.getInstance().showDelayed("账号的密码不能高于11个字符!", 1);
    }
    else
    {
    	GameActivity.getInstance().getKeyState().bindAccount(this.host.accountInput.getText(), this.host.passwordInput.getText());
    }
  }
}
