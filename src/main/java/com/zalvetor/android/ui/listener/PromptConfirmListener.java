/*
 * Confirms a skill reset. It checks the role's yuanbao and VIP level against the owner's
 * requirements, shows a type 1 message on failure, and otherwise closes the popup and sends the
 * reset.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PromptConfirmListener implements Lifecycle {
   final CellGrid owner;

   PromptConfirmListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      PlayerRole role = GameActivity.getInstance().stage;
      // Yuanbao is checked first, so a player short of both sees only the yuanbao message; on
      // failure the popup stays open.
      if(role.gameYuanbao < this.owner.resetCost) {
         GameActivity.getInstance().handleMessage(1, "重置失败，元宝不足");
      } else if(role.vipLevel < this.owner.vipLevel) {
         GameActivity.getInstance().handleMessage(1, "重置失败，VIP等级不够");
      } else {
         ControlManager.getSharedInstance().removeControl(this.owner.popupWindow);
         GameActivity.getInstance().getKeyState().sendSkillReset(5229);
      }

   }
}
