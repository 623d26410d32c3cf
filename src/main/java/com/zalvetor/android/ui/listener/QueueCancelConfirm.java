/*
 * Confirms leaving a dungeon queue. Button 1 closes the dialog, sends the dungeon title as packet
 * 60010, removes the scene's mainDialog and issues command 60008 once. Button 2 only closes the
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class QueueCancelConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  private final String text;
  final DungeonScene screen;

  QueueCancelConfirm(DungeonScene DungeonScene, ConfirmDialog confirmDialog, String text) {
    this.screen = DungeonScene;

    this.dialog = confirmDialog;
    // The title DungeonEnterClick read from the dungeon whose state was 1.
    this.text = text;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.dialog.getPressedButton() == 1) {
      ControlManager.getSharedInstance().removeControl(this.dialog);
      GameActivity.getInstance().getKeyState();
      String str = this.text;
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      try {
        localDataOutputStream.writeUTF(str);
        // Unlike the sends guarded by 1010, this one takes no lock, so each confirmation sends
        // again.
        GameActivity.getInstance().getConnection().sendPacket(60010, localByteArrayOutputStream.toByteArray());
        Util.reset();

        localDataOutputStream.close();
        localByteArrayOutputStream.close();
      } catch (IOException localIOException) {
        Util.printException(localIOException);
      }
      // These two steps sit outside the try, so they run even when writing the title throws.
      ControlManager.getSharedInstance().removeControl(this.screen.mainDialog);

      GameActivity.getInstance().getKeyState().sendCommand60008Once();
    } else if (this.dialog.getPressedButton() == 2) {
      ControlManager.getSharedInstance().removeControl(this.dialog);
    }
  }
}
