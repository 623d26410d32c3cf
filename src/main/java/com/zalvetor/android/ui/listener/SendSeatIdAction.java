/*
 * Sends the server id of the mount at selectedIndex in trainCandidates as packet 1323, with an
 * eight-byte big-endian payload. The lookup needs trainCandidates to be non-null and selectedIndex
 * to be in range. An IOException while writing is logged, not rethrown.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendSeatIdAction implements Lifecycle {
   final MountTrainScreen screen;

   SendSeatIdAction(MountTrainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      GameActivity.getInstance().getKeyState();
      long id = this.screen.trainCandidates[this.screen.selectedIndex].item.serverId;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeLong(id);
         GameActivity.getInstance().getConnection().sendPacket(1323, bytes.toByteArray());
         Util.reset();
         out.close();
         bytes.close();
      } catch (IOException e) {
         Util.printException(e);
      }

   }
}
