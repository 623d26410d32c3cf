/*
 * Clears the owning grid's slot selection when the hide callback fires, but only if a skill is
 * selected, and then drops that skill; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ClearSelectionListener implements Lifecycle {
   final CellGrid owner;

   ClearSelectionListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if(this.owner.selectedSkill != null) {
         this.owner.deselectSlots();
         this.owner.selectedSkill = null;
      }

   }
}
