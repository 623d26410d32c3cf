/*
 * Runs when the phone and email binding dialog closes, checking the phone field first and the
 * email field second. It shows the first failing message, or calls bindPhone when both fields
 * pass.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class PhoneEmailBindListener implements Lifecycle {
   final LoginScreen owner;

   PhoneEmailBindListener(LoginScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      if (this.owner.phoneField.getText() != null && !this.owner.phoneField.getText().equals("")) {
         // The phone must be all digits and exactly 11 characters; the email is checked only after
         // that.
         if (!StringValidator.isDigits(this.owner.phoneField.getText())) {
            GameActivity.getInstance().showDelayed("已绑定的手机号必须全是数字格式!", 1);
         } else if (this.owner.phoneField.getText().length() != 11) {
            GameActivity.getInstance().showDelayed("已绑定的手机号格式不对!", 1);
         } else if (this.owner.emailField.getText() != null && !this.owner.emailField.getText().equals("")) {
            if (!StringValidator.isEmail(this.owner.emailField.getText())) {
               GameActivity.getInstance().showDelayed("已绑定的邮箱格式不对!", 1);
            } else {
               // Runs only when the phone is valid and the email passes isEmail.
               GameActivity.getInstance().getKeyState().bindPhone(this.owner.phoneField.getText(), this.owner.emailField.getText());
            }
         } else {
            GameActivity.getInstance().showDelayed("已绑定的邮箱不能为空!", 1);
         }
      } else {
         GameActivity.getInstance().showDelayed("已绑定的手机号不能为空!", 1);
      }

   }
}
