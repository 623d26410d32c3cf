/*
 * Lifecycle callback that removes its ConfirmDialog from the shared ControlManager when that
 * dialog is hidden; showing the dialog does nothing.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DismissAction implements Lifecycle {

   private final ConfirmDialog target;

   DismissAction(ConfirmDialog dialog) {
      this.target = dialog;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      ControlManager.getSharedInstance().removeControl(this.target);
   }

}
