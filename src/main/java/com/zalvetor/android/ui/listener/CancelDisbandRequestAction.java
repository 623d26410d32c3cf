/*
 * Sends the cancel-disband request when its control fires, and onShow does nothing. onHide shows a
 * status message, then, only if key-state lock 1004 is not already held, records that lock and
 * sends a type-5, code-491 packet. The packet body is empty because nothing is written to the
 * stream.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class CancelDisbandRequestAction implements Lifecycle {

    CancelDisbandRequestAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // The message is shown before the lock check, so it appears even when no packet goes out.
        GameActivity.getInstance().showDelayed("\u53D1\u9001\u53D6\u6D88\u89E3\u6563\u5BB6\u65CF\u8BF7\u6C42\u2026\u2026", 0);
        PacketSender s = GameActivity.getInstance().getKeyState();
        if (!s.isLocked(1004)) {
            s.recordLock(1004);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            try {
                s.recordLock(1004);
                GameActivity.getInstance().getConnection().sendWithType(5, 491, bytearrayoutputstream.toByteArray());
                Util.reset();
                dataoutputstream.close();
                bytearrayoutputstream.close();
            }
            catch (IOException ioexception) {
                Util.printException(ioexception);
            }
        }
    }

    final FamilyPanel panel;
}
