/*
 * Confirms a bounty: checks that an amount was accepted, closes the dialog, sends the set amount,
 * then clears both amounts and fields.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class ConfirmRewardListener implements Lifecycle {
  final BountyDialog dialog;

  ConfirmRewardListener(BountyDialog paramBountyDialog) {
    this.dialog = paramBountyDialog;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    // Either minimum is enough; since the input listeners zero amounts below these, this mostly
    // catches nothing entered.
    if (dialog.goldAmount < 50000L && dialog.yuanbaoAmount < 20L) {
      GameActivity.getInstance().handleMessage(1, "请输入赏金");
    } else {
      dialog.close();
      if (dialog.goldAmount > 0L) {
        GameActivity.getInstance().getKeyState();
        PacketSender.sendCommand551(dialog.bountyId, dialog.targetName, dialog.rewardType, dialog.goldAmount);
      } else if (dialog.yuanbaoAmount > 0L) {
        GameActivity.getInstance().getKeyState();
        PacketSender.sendCommand551(dialog.bountyId, dialog.targetName, dialog.rewardType, dialog.yuanbaoAmount);
      }

      // show never resets the amounts, so clearing them here keeps a reopened dialog from
      // resending a stale bounty.
      dialog.goldAmount = 0L;
      dialog.yuanbaoAmount = 0L;
      dialog.goldInput.setText("0");
      dialog.yuanbaoInput.setText("0");
    }
  }
}
