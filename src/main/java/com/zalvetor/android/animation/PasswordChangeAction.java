/*
 * Confirm-dialog callback for a password change. On button 1 it removes the confirm dialog, posts
 * the account field text and GameScene.lastSpeech as the new password through handleMessage(1,
 * ...), then closes the scene's change-password dialog too. On button 2 it removes only the
 * confirm dialog.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PasswordChangeAction implements Lifecycle {

   final GameScene owner;
   private final ConfirmDialog dialog;

   PasswordChangeAction(GameScene gameScene, ConfirmDialog dialog) {
      this.owner = gameScene;
      this.dialog = dialog;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      // Any other pressed-button value leaves both dialogs on screen.
      if (dialog.getPressedButton() == 1) {
         // 确定 
         Util.reset();
         ControlManager.getSharedInstance().removeControl(dialog);
         GameActivity.getInstance().handleMessage(1, "账号：" + UiManager.getInstance().scene.currentAccountField.getText() + " 新密码：" + GameScene.lastSpeech);
         ControlManager.getSharedInstance().removeControl(UiManager.getInstance().scene.changePasswordDialog);
      } else if (dialog.getPressedButton() == 2) {
         Util.reset();
         ControlManager.getSharedInstance().removeControl(dialog);
      }
   }

}
