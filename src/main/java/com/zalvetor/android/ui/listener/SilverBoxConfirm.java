/*
 * Settles the silver box dialog on button 2 by comparing the player's gold with screen.spareCount.
 * A shortfall closes the dialog and shows a message. Enough gold issues command 60014 with
 * argument 2 and closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SilverBoxConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  final SilverBoxClick owner;

  SilverBoxConfirm(SilverBoxClick silverBoxClick, ConfirmDialog confirmDialog) {
    this.owner = silverBoxClick;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.dialog.getPressedButton() == 2)
      if (GameActivity.getInstance().stage.gold < this.owner.screen.spareCount) {
        ControlManager.getSharedInstance().removeControl(this.dialog);
        GameActivity.getInstance().handleMessage(1, "抱歉，您的金币不足，不能开启此宝箱。");
      }
      else {
        PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
        localPacketSender.sendCommand60014Once((byte) 2);
        ControlManager.getSharedInstance().removeControl(this.dialog);
      }
  }
}
