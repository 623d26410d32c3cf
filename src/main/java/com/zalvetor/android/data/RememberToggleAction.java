/*
 * When hidden, copies the remember-password toggle into the static LoginScreen.rememberPassword
 * flag, one value shared by every LoginScreen.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class RememberToggleAction implements Lifecycle {
   final LoginScreen screen;

   RememberToggleAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      if (!this.screen.rememberToggle.isChecked()) {
         LoginScreen.rememberPassword = false;
      } else {
         LoginScreen.rememberPassword = true;
      }

   }

   @Override
   public final void onShow() {
   }
}
