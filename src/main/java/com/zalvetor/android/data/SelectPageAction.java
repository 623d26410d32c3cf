/*
 * Handles a tap on one role slot. An empty slot on the first page closes the page panel and goes
 * to state 2. A slot other than the selected one clears the old selection, selects it and shows
 * its role.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectPageAction implements Lifecycle {
   private final int index;
   final LoginScreen screen;

   SelectPageAction(LoginScreen screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void onHide() {
      if (this.screen.currentRoles[this.index] == null && this.screen.pageIndex == 0) {
         ControlManager.getSharedInstance().removeControl(this.screen.pagePanel);
         this.screen.setState(2);
      }

      // Both checks run, so an empty slot on page 0 also becomes the selection, and showRole
      // receives null.
      if (this.screen.selectedRole != this.index) {
         this.screen.clearSelection();
         LoginScreen.setSelectedRole(this.screen, (byte)this.index);
         LoginScreen.showRole(this.screen, this.screen.currentRoles[this.index]);
      }

   }

   @Override
   public final void onShow() {
   }
}
