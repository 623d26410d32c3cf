/*
 * Closes a two-button confirm dialog: button 1 only removes it, and button 2 removes it and then
 * exits the game. Any other value leaves the dialog on screen.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DialogResultAction implements Lifecycle {
   private final ConfirmDialog dialog;
   final LoginScreen screen;

   DialogResultAction(LoginScreen screen, ConfirmDialog dialog) {
      this.screen = screen;
      this.dialog = dialog;
   }

   @Override
   public final void onHide() {
      if (1 == this.dialog.getPressedButton()) {
         ControlManager.getSharedInstance().removeControl(this.dialog);
      } else if (2 == this.dialog.getPressedButton()) {
         ControlManager.getSharedInstance().removeControl(this.dialog);
         GameActivity.getInstance().exitGame();
      }

   }

   @Override
   public final void onShow() {
   }
}
