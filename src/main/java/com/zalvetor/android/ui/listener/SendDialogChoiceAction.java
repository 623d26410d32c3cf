/*
 * Closes the marriage panel's confirmation dialog and sends the player's answer as packet 1029.
 * The payload is a single byte: 1 for button 1 and 0 for anything else. An IOException while
 * writing is logged, not rethrown.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendDialogChoiceAction implements Lifecycle {
   final MarriagePanel owner;
   private final ConfirmDialog dialog;

   SendDialogChoiceAction(MarriagePanel owner, ConfirmDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // The dialog is removed before the packet is built, so it closes even if the send fails.
      ControlManager.getSharedInstance().removeControl(this.dialog);
      int choice;
      // Every result other than button 1 maps to 0, so the server only ever sees two values.
      if(this.dialog.getPressedButton() == 1) {
         choice = 1;
      } else {
         choice = 0;
      }

      GameActivity.getInstance().getKeyState();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeByte(choice);
         GameActivity.getInstance().getConnection().sendPacket(1029, bytes.toByteArray());
         Util.reset();
         out.close();
         bytes.close();
      } catch (IOException e) {
         Util.printException(e);
      }

   }
}
