/*
 * Acts on owner.status. Status 1 issues command 40008 with the player's stage id, but only while
 * notWatered is true. Status 2 sends ingotReward as packet 17003 under lock 1003. Other status
 * values do nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ItemSelectSend implements Lifecycle {
  final MoneyTree owner;

  ItemSelectSend(MoneyTree moneyTree) {
    this.owner = moneyTree;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.owner.status == 1) {
      if (this.owner.notWatered) {
        GameActivity.getInstance().getKeyState();
        PacketSender.sendCommand40008(GameActivity.getInstance().stage.id);
      }
    }
    else if (this.owner.status == 2) {
      PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
      // writeShort sends the value as two big-endian bytes, so 300 goes out as 0x01 0x2C.
      short ingotReward = this.owner.ingotReward;
      if (!localPacketSender.isLocked(Integer.valueOf(1003))) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        try {
          localDataOutputStream.writeShort(ingotReward);
          // The lock is recorded after the write succeeds and before the send, so while key 1003
          // is held later presses send nothing.
          localPacketSender.recordLock(Integer.valueOf(1003));
          GameActivity.getInstance().getConnection().sendPacket(17003, localByteArrayOutputStream.toByteArray());
          Util.reset();

          localDataOutputStream.close();
          localByteArrayOutputStream.close();
        } catch (IOException localIOException) {
          Util.printException(localIOException);
        }
      }
    }
  }
}
