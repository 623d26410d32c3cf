/*
 * Accepts a skill dropped on the skill slot at index. When the dropped widget is an ImageItem, its
 * attachment goes into skillSlots[index] and the stage records that skill id for the slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

final class EquippedSlotDragListener implements ControlListener {
   final CellGrid owner;
   private final int index;

   EquippedSlotDragListener(CellGrid owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onControl(Widget widget) {
      if(widget instanceof ImageItem) {
         ImageItem item = (ImageItem)widget;
         // The attachment must be a RoleCombatSkill or the cast throws. Kind 3 skills and widgets
         // that are not ImageItems are ignored, and unlike a tap, no selection is cleared.
         if(((RoleCombatSkill)item.attachment).kind != 3) {
            this.owner.skillSlots[this.index].attachment = item.attachment;
            GameActivity.getInstance().stage.setSkillSlot(((RoleCombatSkill)item.attachment).id, this.index);
         }
      }

   }
}
