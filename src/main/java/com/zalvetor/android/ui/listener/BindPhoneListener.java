package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

// 绑定手机号码键
final class BindPhoneListener implements Lifecycle {
	final BattleWorld host;

	BindPhoneListener(BattleWorld battleWorld) {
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
  	if (this.host.phoneInput.getText() == null || this.host.phoneInput.getText().equals(""))
    {
    	GameActivity.getInstance().showDelayed("已绑定的手机号不能为空!", 1);
    }
    else if (!StringValidator.isNumeric(this.host.phoneInput.getText()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的手机号必须全是数字格式!", 1);
    }
    else if (this.host.phoneInput.getText().length() != 11)
    {
    	GameActivity.getInstance().showDelayed("已绑定的手机号格式不对!", 1);
    }
    else if (this.host.emailInput.getText() == null || this.host.emailInput.getText().equals(""))
    {
    	GameActivity.getInstance().showDelayed("已绑定的邮箱不能为空!", 1);
    }
    else if (!StringValidator.isEmail(this.host.emailInput.getText()))
    {
    	GameActivity.getInstance().showDelayed("已绑定的邮箱格式不对!", 1);
    }
    else
    {
    	GameActivity.getInstance().getKeyState().bindPhone(this.host.phoneInput.getText(), this.host.emailInput.getText());
    }
  }
}
