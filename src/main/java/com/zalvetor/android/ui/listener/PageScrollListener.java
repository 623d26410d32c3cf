/*
 * Clears the owner's skill selection when onHide fires, deselecting its slots and nulling
 * selectedSkill; with no skill selected, nothing happens.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PageScrollListener implements Lifecycle {
   final CellGrid owner;

   PageScrollListener(CellGrid owner) {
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
