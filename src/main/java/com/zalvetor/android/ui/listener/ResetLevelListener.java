/*
 * Handles the skill-reset action, either through a confirmation prompt on the owning grid or by
 * sending the reset request at once.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetLevelListener implements Lifecycle {
   final CellGrid owner;

   ResetLevelListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // The prompt needs a VIP level of 0 or more and a cost above -1; failing either, no
      // confirmation is shown and the request goes out directly.
      if(this.owner.vipLevel >= 0 && this.owner.resetCost > -1L) {
         this.owner.showPrompt("您确定要重置所有技能等级？`需要达到vip" + (int)this.owner.vipLevel + ",花费" + this.owner.resetCost + "元宝");
      } else {
         GameActivity.getInstance().getKeyState().sendSkillReset(5227);
      }

   }
}
