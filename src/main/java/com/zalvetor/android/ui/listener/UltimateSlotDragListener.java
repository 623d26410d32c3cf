/*
 * Assigns a dropped skill widget to the owning grid's ultimate slot, index 3, when the skill is of
 * kind 3.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

final class UltimateSlotDragListener implements ControlListener {
   final CellGrid owner;

   UltimateSlotDragListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onControl(Widget widget) {
      // Widgets that are not ImageItem are ignored.
      if(widget instanceof ImageItem) {
         ImageItem item = (ImageItem)widget;
         // Mirror of SlotPickCallback: slot 3 accepts only kind 3. The local attachment and the
         // stage's slot record are updated together.
         if(((RoleCombatSkill)item.attachment).kind == 3) {
            // The attachment must be a RoleCombatSkill for the casts to hold. A skill of another
            // kind leaves slot 3 and the stage unchanged.
            this.owner.skillSlots[3].attachment = item.attachment;
            GameActivity.getInstance().stage.setSkillSlot(((RoleCombatSkill)item.attachment).id, 3);
         }
      }

   }
}
