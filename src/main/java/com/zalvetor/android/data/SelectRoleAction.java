/*
 * When hidden, passes the slot index fixed at construction to LoginScreen.enterRole for the shared
 * screen.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectRoleAction implements Lifecycle {
   private final int index;
   final LoginScreen screen;

   SelectRoleAction(LoginScreen screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void onHide() {
      LoginScreen.enterRole(this.screen, this.index);
   }

   @Override
   public final void onShow() {
   }
}
