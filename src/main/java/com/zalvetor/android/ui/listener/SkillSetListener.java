/*
 * On onHide, closes the grid's detail window, highlights target slots for the skill's group and
 * records the skill as the grid's selection, while onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SkillSetListener implements Lifecycle {
   final CellGrid owner;
   private final RoleCombatSkill item;

   SkillSetListener(CellGrid owner, RoleCombatSkill item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.owner.detailWindow);
      // Skills of kind 3 use highlight group 1, and every other kind uses group 0.
      int group = 0;
      if(this.item.kind == 3) {
         group = 1;
      }

      this.owner.highlightTargetSlots(group);
      this.owner.selectedSkill = this.item;
   }
}
