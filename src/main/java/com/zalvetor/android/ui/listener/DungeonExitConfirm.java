/*
 * Handles the plain exit confirmation. Button 1 sends command 60015 and removes both the scene's
 * purchaseDialog and this dialog. Button 2 removes only this dialog, and any other value leaves it
 * showing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DungeonExitConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  /**
   * The DungeonExitClick that built the dialog; the scene is reached as owner.screen.
   */
  final DungeonExitClick owner;

  DungeonExitConfirm(DungeonExitClick dungeonExitClick, ConfirmDialog confirmDialog) {
    this.owner = dungeonExitClick;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.dialog.getPressedButton() == 1) {
      GameActivity.getInstance().getKeyState();
      PacketSender.sendCommand60015();
      ControlManager.getSharedInstance().removeControl(this.owner.screen.purchaseDialog);
      ControlManager.getSharedInstance().removeControl(this.dialog);
    } else if (this.dialog.getPressedButton() == 2) {
      ControlManager.getSharedInstance().removeControl(this.dialog);
    }
  }
}
