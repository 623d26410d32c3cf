/*
 * Puts the CellGrid's selected skill into the skill slot at index when that slot is tapped,
 * updating both the slot widget and the stage's stored slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class EquippedSlotClickListener implements Lifecycle {
   final CellGrid owner;
   private final int index;

   EquippedSlotClickListener(CellGrid owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if(this.owner.selectedSkill != null) {
         this.owner.deselectSlots();
         // Kind 3 skills are never placed, but the selection is still cleared below; with no
         // selection, the tap does nothing.
         if(this.owner.selectedSkill.kind != 3) {
            this.owner.skillSlots[this.index].attachment = this.owner.selectedSkill;
            GameActivity.getInstance().stage.setSkillSlot(this.owner.selectedSkill.id, this.index);
         }

         this.owner.selectedSkill = null;
      }

   }
}
