/*
 * Reacts to a ConfirmDialog closing. Only button 2 removes both this dialog and the scene's
 * mainDialog, then issues command 60008 once. Any other button leaves both controls in place.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DungeonCancelConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  final DungeonScene screen;

  DungeonCancelConfirm(DungeonScene DungeonScene, ConfirmDialog confirmDialog) {
    this.screen = DungeonScene;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    // Button 1 does nothing here, so the dialog stays on the ControlManager.
    if (this.dialog.getPressedButton() == 2) {
      ControlManager.getSharedInstance().removeControl(this.dialog);
      ControlManager.getSharedInstance().removeControl(this.screen.mainDialog);
      GameActivity.getInstance().getKeyState().sendCommand60008Once();
    }
  }
}
