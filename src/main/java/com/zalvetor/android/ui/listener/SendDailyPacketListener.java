/*
 * Sends message 447 of type 5 with an empty body, guarded by the sender's lock for key 1005. While
 * that lock is held, further hides send nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendDailyPacketListener implements Lifecycle {
    SendDailyPacketListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender sender = GameActivity.getInstance().getKeyState();

        // The lock is checked first and recorded before sending, so repeated taps during one lock
        // send a single request.
        if (!sender.isLocked(Integer.valueOf(1005))) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);

            try {
                Util.reset();
                sender.recordLock(Integer.valueOf(1005));
                // Nothing is written to output, so the payload is a zero-length array.
                GameActivity.getInstance().getConnection().sendWithType(5, 447, stream.toByteArray());
                output.close();
                stream.close();
            } catch (IOException e) {
                Util.printException(e);
            }
        }
    }

    final MasterPanel panel;
}
