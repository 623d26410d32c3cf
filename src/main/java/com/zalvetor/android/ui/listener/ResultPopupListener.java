/*
 * Acts on a two-button confirm popup: button 1 calls open(1, 0) on the key state object and then
 * removes the popup, while button 2 only removes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ResultPopupListener implements Lifecycle {
   final BountyDialog dialog;
   private final ConfirmDialog popup;

   ResultPopupListener(BountyDialog paramBountyDialog, ConfirmDialog paramConfirmDialog) {
      this.dialog = paramBountyDialog;
      this.popup = paramConfirmDialog;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // Any other pressed value does nothing and leaves the popup registered.
      if(this.popup.getPressedButton() == 1) {
         GameActivity.getInstance().getKeyState().open((byte)1, (byte)0);
         ControlManager.getSharedInstance().removeControl(this.popup);
      } else if(this.popup.getPressedButton() == 2) {
         ControlManager.getSharedInstance().removeControl(this.popup);
      }

   }
}
