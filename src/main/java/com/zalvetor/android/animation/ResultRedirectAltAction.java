/*
 * Confirm-dialog callback tied to the scene's unbind dialog: button 1 closes this dialog followed
 * by the unbind dialog, button 2 closes just this one, and other values close neither.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResultRedirectAltAction implements Lifecycle {
   
   final GameScene owner;
   private final ConfirmDialog dialog;

   ResultRedirectAltAction(GameScene gameScene, ConfirmDialog dialog) { 
      this.owner = gameScene;
      this.dialog = dialog;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {

      if (dialog.getPressedButton() == 1) {
         // 确定 
         Util.reset();
         ControlManager.getSharedInstance().removeControl(dialog); 
         // Resolved through UiManager's current scene when the dialog hides, so it targets
         // whatever unbindDialog that scene holds then.
         ControlManager.getSharedInstance().removeControl(UiManager.getInstance().scene.unbindDialog);
      } else if (dialog.getPressedButton() == 2) {
         Util.reset();
         ControlManager.getSharedInstance().removeControl(dialog);
      }
   }

}
