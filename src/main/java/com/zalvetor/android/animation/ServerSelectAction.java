/*
 * Confirm-dialog callback that carries a callback code and text fixed at construction. Button 1
 * sends them with PacketSender.sendDataById and then removes the dialog, button 2 removes the
 * dialog without sending, and other values leave it shown.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ServerSelectAction implements Lifecycle {

   final GameScene owner;
   private final ConfirmDialog dialog;
   private final int code;
   private final String message;

   ServerSelectAction(GameScene gameScene, ConfirmDialog dialog, int callbackCode, String content) {
      this.owner = gameScene;
      this.dialog = dialog;
      this.code = callbackCode;
      this.message = content;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      // Read once so both branches test the same value.
      int btn = dialog.getPressedButton();
      if (btn == 1) {
         // 确定
         //提交服务器返回信息 
         GameActivity.getInstance().getKeyState();
         PacketSender.sendDataById(code, message);
         ControlManager.getSharedInstance().removeControl(dialog);
      } else if (btn == 2) {
         ControlManager.getSharedInstance().removeControl(dialog);
      }
   }

}
