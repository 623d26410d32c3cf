/*
 * Closes the grid's detail window when this lifecycle hides. It then learns the skill only if the
 * stage's cultivation and level both meet the skill's requirements. Otherwise it shows a delayed
 * message for the first check that fails.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UpgradeConfirmListener implements Lifecycle {
   final CellGrid owner;
   private final RoleCombatSkill item;

   UpgradeConfirmListener(CellGrid owner, RoleCombatSkill item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.owner.detailWindow);
      // Cultivation is checked before level, so a player short of both sees only the cultivation
      // message.
      if(GameActivity.getInstance().stage.cultivation < this.item.requiredCultivation) {
         GameActivity.getInstance().showDelayed("修为不足，个人竞技和参悟天书可获得大量修为", 0);
      } else if(GameActivity.getInstance().stage.level < this.item.subSkill.rank) {
         GameActivity.getInstance().showDelayed("等级不足~", 0);
      } else {
         GameActivity.getInstance().stage.learnSkill(this.item);
      }

   }
}
