/*
 * Confirms a page award through the scene's shared confirmDialog, sending packet 60020 with a
 * fixed int payload when button 1 was pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class PageAwardClick implements Lifecycle {
  final DungeonScene screen;

  PageAwardClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    // Button 1 sends packet 60020 under lock 1010, recorded just before the send. The dialog is
    // removed below for every button, even when the lock blocked the send.
    if (this.screen.confirmDialog.getPressedButton() == 1) {
      PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
      // DungeonScanClick and DungeonSelectSend use the same key, so a lock taken by either of them
      // blocks this send too.
      if (!localPacketSender.isLocked(Integer.valueOf(1010))) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        try {
          // writeInt emits four big-endian bytes, so 50 goes out as 00 00 00 32 in hex.
          localDataOutputStream.writeInt(50);
          localPacketSender.recordLock(Integer.valueOf(1010));
          GameActivity.getInstance().getConnection().sendPacket(60020, localByteArrayOutputStream.toByteArray());
          Util.reset();

          localDataOutputStream.close();
          localByteArrayOutputStream.close();
        } catch (IOException localIOException) {
          Util.printException(localIOException);
        }
      }
    } else if (this.screen.confirmDialog.getPressedButton() == 2)
    {
    }
    // confirmDialog is read from the scene rather than stored here, so when onHide runs it must
    // still reference the dialog that was pressed.
    ControlManager.getSharedInstance().removeControl(this.screen.confirmDialog);
  }
}
