/*
 * Acts for one task slot of a SkillPanel in onHide. A slot in state 0 either opens a named panel
 * or sends a command by that name, and then removes the owner's root panel. A slot in any other
 * state sends a reward claim for its task.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.MenuController;

final class ItemClickListener implements Lifecycle
{
  final SkillPanel owner;
  private final int slotIndex;

  ItemClickListener(SkillPanel panel, int slot)
  {
    this.owner = panel;
    this.slotIndex = slot;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    // Does nothing until taskInfos is set, and slotIndex must be a valid index into it.
    if (this.owner.taskInfos != null) {
      if (this.owner.taskInfos[this.slotIndex].state == 0) {
        if (this.owner.taskInfos[this.slotIndex].actionType == 0) {
          MenuController.openPanel(this.owner.taskInfos[this.slotIndex].panelName, 
            this.owner.taskInfos[this.slotIndex].pageName);
          Util.reset();
        } else if (this.owner.taskInfos[this.slotIndex].actionType == 1) {
          GameActivity.getInstance().getKeyState()
            .sendCommand3006Once(this.owner.taskInfos[this.slotIndex].panelName);
          Util.reset();
        }
        // Runs for every state-0 entry, including action types other than 0 and 1, which do
        // nothing else.
        ControlManager.getSharedInstance().removeControl(this.owner.rootPanel);
      } else {
        // rewardIndex records which slot's claim was sent last.
        this.owner.rewardIndex = this.slotIndex;
        GameActivity.getInstance().getKeyState().sendRewardClaim(
          this.owner.taskInfos[this.owner.rewardIndex].taskId, (byte)0);
      }
    }
  }
}
