/*
 * Selects one dungeon: it stores it as screen.currentItem, gives its slot the smallBackground
 * image and sends its title as packet 60016. The 1010 lock described below guards the send.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorStatus;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DungeonSelectSend implements Lifecycle {
  private final int index;
  final DungeonScene screen;

  DungeonSelectSend(DungeonScene DungeonScene, int index) {
    this.screen = DungeonScene;

    this.index = index;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    // index must be valid for both stage.dungeons and itemSlots; an out-of-range value throws
    // before anything is sent.
    this.screen.currentItem = ((ActorStatus)GameActivity.getInstance().stage.dungeons.get(this.index));
    // Only this slot's image changes; this method resets no other slot.
    this.screen.itemSlots[this.index].setImage(this.screen.smallBackground, false);
    final String str = this.screen.currentItem.getTitle();

    PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
    // Nothing is sent while lock 1010 is held. The lock is recorded just before the send,
    // so an IOException leaves it unset. DungeonScanClick and PageAwardClick share this key.
    if (!localPacketSender.isLocked(Integer.valueOf(1010))) {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      try {
        // The payload is a two-byte length followed by modified UTF-8, so a four-character ASCII
        // title gives six bytes.
        localDataOutputStream.writeUTF(str);
        localPacketSender.recordLock(Integer.valueOf(1010));
        GameActivity.getInstance().getConnection().sendPacket(60016, localByteArrayOutputStream.toByteArray());
        Util.reset();

        localDataOutputStream.close();
        localByteArrayOutputStream.close();
      } catch (IOException localIOException) {
        Util.printException(localIOException);
      }
    }
  }
}
