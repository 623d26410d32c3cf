/*
 * Removes the login panel, moves the screen to state 0, and stores the account, password and
 * remember toggle in the screen's saved fields.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SaveAccountAction implements Lifecycle {
   final LoginScreen screen;

   SaveAccountAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.screen.loginPanel);
      this.screen.setState(0);
      // The fields are read after the panel is removed, so the input widgets must still hold their
      // text at that point.
      this.screen.savedAccount = this.screen.accountInput.getText();
      this.screen.savedPassword = this.screen.passwordInput.getText();
      this.screen.savedRemember = this.screen.rememberToggle.isChecked();
   }

   @Override
   public final void onShow() {
   }
}
