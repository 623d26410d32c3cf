/*
 * Removes a ConfirmDialog from the shared ControlManager as soon as onHide runs; onShow does
 * nothing, and the scene reference is only stored.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Listener for a ConfirmDialog. onHide closes the dialog on either button.
 */
final class DialogDismiss implements Lifecycle {
  private final ConfirmDialog dialog;
  final DungeonScene screen;

  DialogDismiss(DungeonScene DungeonScene, ConfirmDialog confirmDialog) {
    this.screen = DungeonScene;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    // The dialog is removed before the pressed button is read, so every button value closes it,
    // including values other than 1 and 2.
    ControlManager.getSharedInstance().removeControl(this.dialog);
    if (this.dialog.getPressedButton() == 1) {
    }
    else if (this.dialog.getPressedButton() == 2);
  }
}
