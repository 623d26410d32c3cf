/*
 * Sends the marriage panel dialog's answer with a 64-bit id as packet 1025, then closes the
 * dialog. The payload is nine bytes: one byte holding 1 for button 1 and 0 otherwise, then the id
 * in big-endian order.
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

final class SendDialogChoiceWithIdAction implements Lifecycle {
   final MarriagePanel owner;
   private final ConfirmDialog dialog;
   private final long seatId;

   SendDialogChoiceWithIdAction(MarriagePanel owner, ConfirmDialog dialog, long seatId) {
      this.owner = owner;
      this.dialog = dialog;
      this.seatId = seatId;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      int choice;
      if(this.dialog.getPressedButton() == 1) {
         choice = 1;
      } else {
         choice = 0;
      }

      GameActivity.getInstance().getKeyState();
      long id = this.seatId;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeByte(choice);
         out.writeLong(id);
         GameActivity.getInstance().getConnection().sendPacket(1025, bytes.toByteArray());
         Util.reset();
         out.close();
         bytes.close();
      } catch (IOException e) {
         Util.printException(e);
      }

      // Unlike the 1029 choice, the dialog is removed only after the send attempt. An IOException
      // is logged and the dialog still closes.
      ControlManager.getSharedInstance().removeControl(this.dialog);
   }
}
