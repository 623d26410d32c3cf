/*
 * Acts as a Lifecycle callback for a mount training confirm dialog: onShow is empty, and onHide
 * unregisters the dialog from ControlManager. The screen reference is stored but not read here.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Removes the dialog whichever button was pressed. The button check does not change the outcome.
 */
final class MountTrainCloseDialogAction implements Lifecycle {
   final MountTrainScreen panel;
   /**
    * The dialog given at construction is the one removed when onHide runs.
    */
   private final ConfirmDialog dialog;

   MountTrainCloseDialogAction(MountTrainScreen panel, ConfirmDialog dialog) {
      this.panel = panel;
      this.dialog = dialog;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      if(this.dialog.getPressedButton() != 1) {
         this.dialog.getPressedButton();
      }

      ControlManager.getSharedInstance().removeControl(this.dialog);
   }
}
