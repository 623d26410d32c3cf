/*
 * Settles the gold box dialog. Button 1 compares the player's gameYuanbao with screen.spareValue.
 * It then either swaps this dialog for a recharge prompt handled by RechargeConfirm or issues
 * command 60014 with argument 3. Button 2 just closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class GoldBoxConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  final GoldBoxClick owner;

  GoldBoxConfirm(GoldBoxClick goldBoxClick, ConfirmDialog confirmDialog) {
    this.owner = goldBoxClick;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.dialog.getPressedButton() == 1)
      if (GameActivity.getInstance().stage.gameYuanbao < this.owner.screen.spareValue) {
        ControlManager.getSharedInstance().removeControl(this.dialog);
        ConfirmDialog localConfirmDialog = new ConfirmDialog("温馨提示", "抱歉，您的元宝不足，是否现在充值？", "确定", "取消");
        ControlManager.getSharedInstance().addControl(localConfirmDialog);
        // The recharge dialog is added before its listener is set; RechargeConfirm removes it on
        // any button.
        localConfirmDialog.setClickListener(new RechargeConfirm(this, localConfirmDialog));
      } else {
        PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
        localPacketSender.sendCommand60014Once((byte) 3);
        ControlManager.getSharedInstance().removeControl(this.dialog);
      }
    else if (this.dialog.getPressedButton() == 2)
      ControlManager.getSharedInstance().removeControl(this.dialog);
  }
}
