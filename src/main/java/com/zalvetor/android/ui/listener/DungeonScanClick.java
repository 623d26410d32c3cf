/*
 * Carries out the choice from the three-item PopupMenu that DungeonEnterClick opens, using the
 * dungeon title passed in as name. Index 0 sends packet 60009 under lock 1010, and index 1 issues
 * command 60002 once. Index 2 shows a modal VIP hint or sends typed packet 1406. The popup is
 * removed after every branch, including default.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DungeonScanClick implements Lifecycle {
  private final String name;
  final DungeonScene screen;

  DungeonScanClick(DungeonScene DungeonScene, String name) {
    this.screen = DungeonScene;

    this.name = name;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    switch (this.screen.spareGroup.getSelectedIndex()) {
    default:
      break;
    case 0:
      this.screen.isReady = false;

      PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
      String str = this.name;
      // This is the same lock key 1010 that DungeonSelectSend and PageAwardClick use. While it is
      // held, this option sends nothing, but the popup still closes.
      if (!localPacketSender.isLocked(Integer.valueOf(1010))) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        try {
          // writeUTF puts a two-byte length before the modified UTF-8 bytes, so a three-letter
          // ASCII title makes a five-byte payload. Text longer than 65535 encoded bytes throws
          // UTFDataFormatException, which the catch below handles.
          localDataOutputStream.writeUTF(str);
          localPacketSender.recordLock(Integer.valueOf(1010));
          GameActivity.getInstance().getConnection().sendPacket(60009, localByteArrayOutputStream.toByteArray());
          Util.reset();

          localDataOutputStream.close();
          localByteArrayOutputStream.close();
        } catch (IOException localIOException) {
          Util.printException(localIOException);
        }
      }
      break;
    case 1:
      this.screen.isReady = false;
      GameActivity.getInstance().getKeyState().sendCommand60002Once(this.name);
      break;
    case 2:
      // VIP levels below 3 get only the hint and leave isReady unchanged. Level 3 and above set
      // isReady and send the request.
      if (GameActivity.getInstance().stage.vipLevel < 3) {
        Container localContainer1 = new Container(GameActivity.screenWidth, GameActivity.screenHeight);

        // The full-screen modal container ignores outside touches, so the hint must be dismissed
        // with its button. VipHintClose then removes the whole container.
        localContainer1.active = true;
        localContainer1.setHideOnOutsideTouch(false);
        localContainer1.setModal(true);

        localContainer1.lockChildren();

        ConfirmDialog localConfirmDialog = new ConfirmDialog("扫荡提示", "VIP3才能使用此功能", null, "知道了");
        localConfirmDialog.setClickListener(new VipHintClose(this.screen, localContainer1));
        localContainer1.addChild(localConfirmDialog);
        ControlManager.getSharedInstance().addControl(localContainer1);
      } else {
        this.screen.isReady = true;

        String s = this.name;
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        try {
          localDataOutputStream.writeUTF(s);
          // This path uses sendWithType with type 4 and takes no lock, so repeated presses each
          // send.
          GameActivity.getInstance().getConnection().sendWithType(4, 1406, localByteArrayOutputStream.toByteArray());

          String str1 = "指令：1406发送扫荡副本 : " + s;
          Util.reset();

          localDataOutputStream.close();
          localByteArrayOutputStream.close();
        } catch (IOException localIOException) {
          Util.printException(localIOException);
        }
      }
    }
    ControlManager.getSharedInstance().removeControl(this.screen.spareGroup);
  }
}
