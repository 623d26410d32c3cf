/*
 * Confirm-dialog callback for password recovery. On button 1 it shows, through handleMessage, a
 * fixed notice that recovery by phone text is not open and that email should be used instead, then
 * removes this dialog and the scene's find-password dialog. On button 2 it removes only this
 * dialog.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PasswordRecoveryAction implements Lifecycle {

   final GameScene owner;
   private final ConfirmDialog dialog;

   PasswordRecoveryAction(GameScene gameScene, ConfirmDialog dialog) {
      this.owner = gameScene;
      this.dialog = dialog;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      // Other button values change nothing.
      if (dialog.getPressedButton() == 1) {
         // 确定 
         Util.reset();
         GameActivity.getInstance().handleMessage(1, "手机短信找回密码尚未开放，请您去邮箱找回密码。");
         ControlManager.getSharedInstance().removeControl(dialog); 
         ControlManager.getSharedInstance().removeControl(UiManager.getInstance().scene.findPasswordDialog);
      } else if (dialog.getPressedButton() == 2) {
         Util.reset();
         ControlManager.getSharedInstance().removeControl(dialog);
      }
   }
}
