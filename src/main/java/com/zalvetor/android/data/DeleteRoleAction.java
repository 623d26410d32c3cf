/*
 * Handles the confirm dialog for deleting a role. Button 1 removes the dialog and sends the
 * selected role's id as a type 3, code 119 request. Any other button only removes the dialog.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DeleteRoleAction implements Lifecycle {
   private final ConfirmDialog dialog;
   final LoginScreen screen;

   DeleteRoleAction(LoginScreen screen, ConfirmDialog dialog) {
      this.screen = screen;
      this.dialog = dialog;
   }

   @Override
   public final void onHide() {
      if (this.dialog.getPressedButton() == 1) {
         ControlManager.getSharedInstance().removeControl(this.dialog);
         String deleteLog = "刪除角色:".concat(String.valueOf(this.screen.currentRoles[this.screen.selectedRole].name));
         Util.reset();
         PacketSender sender = GameActivity.getInstance().getKeyState();
         // The role comes from the current page at selectedRole, so that entry must be non-null.
         long roleId = this.screen.currentRoles[this.screen.selectedRole].id;
         // If the lock is held, the dialog is already gone and nothing is sent.
         if (!sender.isLocked(1000)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            try {
               // The body is only the role id, as 8 big-endian bytes from DataOutputStream.
               out.writeLong(roleId);
               // taken before the send: the reply (319) unlocks it and can come before the next line
               sender.recordLock(1000);
               GameActivity.getInstance().getConnection().sendWithType(3, 119, bytes.toByteArray());
               Util.reset();
               out.close();
               bytes.close();
            } catch (IOException e) {
               Util.printException(e);
            }
         }
      } else {
         ControlManager.getSharedInstance().removeControl(this.dialog);
      }

   }

   @Override
   public final void onShow() {
   }
}
