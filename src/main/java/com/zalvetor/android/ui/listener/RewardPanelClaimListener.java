/*
 * Claims the daily anniversary reward: it checks that the activity is open and not yet claimed
 * today, guards against a repeat request with lock 1033, and sends packet 60086.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class RewardPanelClaimListener implements Lifecycle
{
  final RewardPanel owner;

  RewardPanelClaimListener(RewardPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    if (this.owner.activityOpen) {
      if (this.owner.alreadyClaimed) {
        GameActivity.getInstance().handleMessage(1, "周年回馈奖励每天只能领取一次，请明天再来领取!");
        return;
      }
      PacketSender sender = GameActivity.getInstance().getKeyState();
      // While 1033 is locked, the tap is ignored and nothing is sent.
      if (sender.isLocked(Integer.valueOf(1033))) {
        return;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream dout = new DataOutputStream(out);
      try {
        // The lock is recorded before the send; nothing is written to the data stream, so the
        // packet body is the empty buffer.
        sender.recordLock(Integer.valueOf(1033));
        GameActivity.getInstance().getConnection().sendPacket(60086, out.toByteArray());
        Util.reset();
        dout.close();
        out.close();
      } catch (IOException ex) {
        Util.printException(ex);
      }
    } else {
      GameActivity.getInstance().handleMessage(1, "活动暂未开启,请阅览公告查看开启时间!");
    }
  }
}
