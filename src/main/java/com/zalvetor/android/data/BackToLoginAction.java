/*
 * Lifecycle handler that, when hidden, moves the shared LoginScreen to state 4; showing it does
 * nothing.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class BackToLoginAction implements Lifecycle {
   final LoginScreen screen;

   BackToLoginAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      this.screen.setState(4);
   }

   @Override
   public final void onShow() {
   }
}
