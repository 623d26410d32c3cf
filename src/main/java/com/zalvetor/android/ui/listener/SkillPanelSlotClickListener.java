/*
 * Turns an onHide callback into a reward claim for one fixed slot of the owning panel, and onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SkillPanelSlotClickListener implements Lifecycle
{
  final SkillPanel owner;
  private final int slotIndex;

  SkillPanelSlotClickListener(SkillPanel panel, int slot)
  {
    this.owner = panel;
    this.slotIndex = slot;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    // This is stored first because the next statement reads the reward id through rewardSlot, not
    // through slotIndex directly.
    this.owner.rewardSlot = this.slotIndex;
    GameActivity.getInstance().getKeyState()
      .sendRewardClaim(this.owner.rewardIds[this.owner.rewardSlot], (byte)1);
  }
}
