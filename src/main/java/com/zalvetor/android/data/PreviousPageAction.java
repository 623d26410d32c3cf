/*
 * Moves the role list back one page unless it is already on the first. It updates the label,
 * points currentRoles at the new page and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class PreviousPageAction implements Lifecycle {
   final LoginScreen screen;

   PreviousPageAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      if (this.screen.pageIndex > 0) {
         LoginScreen target = this.screen;
         --target.pageIndex;
         // The label is 1-based: from index 1 with pageCount 3 it shows 1/3.
         this.screen.pageLabel.setText2((new StringBuilder(String.valueOf(this.screen.pageIndex + 1))).append("/").append(this.screen.pageCount).toString());
         this.screen.currentRoles = this.screen.rolePages[this.screen.pageIndex];
         this.screen.refreshPage();
      }

   }

   @Override
   public final void onShow() {
   }
}
