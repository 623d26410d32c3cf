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
      this.screen.setStage(0);
      this.screen.savedAccount = this.screen.accountInput.getValue();
      this.screen.savedPassword = this.screen.passwordInput.getValue();
      this.screen.savedRemember = this.screen.rememberToggle.getValue();
   }

   @Override
   public final void onShow() {
   }
}
