/*
 * Handles the quiz screen's confirmation dialog when it closes. Button 1 closes the guild war
 * window and the status dialog, then sends packet 60038 with a one-byte payload. Button 2 only
 * closes the status dialog. Any other button leaves both windows open.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ConfirmDialogAction implements Lifecycle {
   final QuizScreen screen;
   private final ConfirmDialog dialog;

   ConfirmDialogAction(QuizScreen screen, ConfirmDialog dialog) {
      this.screen = screen;
      this.dialog = dialog;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // Both windows are removed before the payload is built, so they close even if writing the
      // packet throws an IOException.
      if(this.dialog.getPressedButton() == 1) {
         ControlManager.getSharedInstance().removeControl(UiManager.getInstance().guildWar.window);
         ControlManager.getSharedInstance().removeControl(this.screen.statusDialog);
         GameActivity.getInstance().getKeyState();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);

         try {
            out.writeByte(0);
            GameActivity.getInstance().getConnection().sendPacket(60038, bytes.toByteArray());
            Util.reset();
            out.close();
            bytes.close();
         } catch (IOException e) {
            Util.printException(e);
         }
      }

      // This is a separate check from button 1, and both compare the same pressed-button value, so
      // at most one branch runs.
      if(this.dialog.getPressedButton() == 2) {
         ControlManager.getSharedInstance().removeControl(this.screen.statusDialog);
      }

   }
}
