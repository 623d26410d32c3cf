/*
 * Closes the owning CellGrid by calling owner.close() from onHide; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CloseWindowListener implements Lifecycle {
   final CellGrid owner;

   CloseWindowListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.owner.close();
   }
}
