/*
 * Handles the pending skill selection on the grid when this lifecycle hides. It clears the slot
 * highlights, and only a kind-3 skill is placed in skill slot 3 and passed to the stage.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class UltimateSlotClickListener implements Lifecycle {
   final CellGrid owner;

   UltimateSlotClickListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if(this.owner.selectedSkill != null) {
         this.owner.deselectSlots();
         if(this.owner.selectedSkill.kind == 3) {
            this.owner.skillSlots[3].attachment = this.owner.selectedSkill;
            GameActivity.getInstance().stage.setSkillSlot(this.owner.selectedSkill.id, 3);
         }

         // The selection is cleared even when the kind is not 3, so that skill is simply dropped.
         this.owner.selectedSkill = null;
      }

   }
}
