package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class LoginClickListener implements Lifecycle {
   final LoginScreen screen;

   LoginClickListener(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      // A null or empty account skips every other check and ends in the last else.
      if (this.screen.accountInput.getText() != null && !this.screen.accountInput.getText().equals("")) {
         String accountLog = "账号内容：".concat(String.valueOf(this.screen.accountInput.getText()));
         Util.reset();
         if (!StringValidator.isAlphanumeric(this.screen.accountInput.getText())) {
            GameActivity.getInstance().showDelayed("账号只允许输入数字与字母!", 1);
         } else if (this.screen.accountInput.getText().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
         } else if (this.screen.accountInput.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
         } else if (this.screen.passwordInput.getText() != null && !this.screen.passwordInput.getText().equals("")) {
            if (!StringValidator.isAlphanumeric(this.screen.passwordInput.getText())) {
               GameActivity.getInstance().showDelayed("密码只允许输入数字与字母!", 1);
            } else if (this.screen.passwordInput.getText().length() < 6) {
               GameActivity.getInstance().showDelayed("密码不能少于6个字符!", 1);
            } else if (this.screen.passwordInput.getText().length() > 11) {
               GameActivity.getInstance().showDelayed("密码不能高于11个字符!", 1);
            } else {
               String logLine = "m_l_ib1:".concat(String.valueOf(this.screen.accountInput.getText()));
               Util.reset();
               logLine = "m_l_ib2:".concat(String.valueOf(this.screen.passwordInput.getText()));
               Util.reset();
               // The lock is cleared before the send, whatever state it was in.
               GameActivity.getInstance().getKeyState().unlock(1000);
               GameActivity.getInstance().getKeyState().sendFirstAuth101(this.screen.accountInput.getText(), this.screen.passwordInput.getText(), "1.0.3.3", 0);
               if (this.screen.loginCallback != null) {
                  this.screen.loginCallback.onComplete();
               }
            }
         } else {
            GameActivity.getInstance().showDelayed("密码不能为空!", 1);
         }
      } else {
         GameActivity.getInstance().showDelayed("账号不能为空!", 1);
      }
   }

   @Override
   public final void onShow() {
   }
}
