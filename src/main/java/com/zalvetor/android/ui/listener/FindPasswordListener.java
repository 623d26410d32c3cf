/*
 * Checks the bound phone and email typed into the BattleWorld host's fields when the control
 * hides, and hands both texts to the key state's bindPhone only once every check passes.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

// 绑定手机号码键
final class FindPasswordListener implements Lifecycle {
	final BattleWorld host;

	FindPasswordListener(BattleWorld battleWorld) {
		this.host = battleWorld;
	}

  @Override
  public final void onShow() {
  }

  /**
   * Validation runs when the control hides. Checks stop at the first failure and show its message,
   * so bindPhone is called only when every check passes.
   */
  @Override
  public final void onHide() {
  	// A null or empty phone is caught here, so isDigits and length() below never receive null.
  	if (this.host.boundPhoneField.getText2() == null || this.host.boundPhoneField.getText2().equals(""))
    {
    	GameActivity.getInstance().showDelayed("已绑定的手机号不能为空!", 1);
    }
    else if (!StringValidator.isDigits(this.host.boundPhoneField.getText2()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的手机号必须全是数字格式!", 1);
    }
    else if (this.host.boundPhoneField.getText2().length() != 11)
    {
    	// The length check runs after the digit check, so "1380013800" (10 digits) gets this
    	// message while "138a" was already stopped by isDigits.
    	GameActivity.getInstance().showDelayed("已绑定的手机号格式不对!", 1);
    }
    else if (this.host.boundEmailField.getText2() == null || this.host.boundEmailField.getText2().equals(""))
    {
    	// The email is checked only after the phone has passed all three of its checks.
    	GameActivity.getInstance().showDelayed("已绑定的邮箱不能为空!", 1);
    }
    else if (!StringValidator.isEmail(this.host.boundEmailField.getText2()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的邮箱格式不对!", 1);
    }
    else
    {
    	// Both texts are read from the fields again here rather than kept from the checks above.
    	GameActivity.getInstance().getKeyState().bindPhone(this.host.boundPhoneField.getText2(), this.host.boundEmailField.getText2());
    }
  }
}
