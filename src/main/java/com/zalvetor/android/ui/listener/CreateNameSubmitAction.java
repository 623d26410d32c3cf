/*
 * Submits the name typed into the panel's createNameField. A null or empty entry only shows a
 * prompt. Otherwise, while lock 1004 is free, the name is written with writeUTF and sent as a
 * type-5, code-479 packet.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class CreateNameSubmitAction implements Lifecycle {

    CreateNameSubmitAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        String s = panel.createNameField.getText2();
        // Null and empty text are both rejected; whitespace-only text passes this check and is
        // sent.
        if (s == null || s.equals("")) {
            GameActivity.getInstance().showDelayed("\u8BF7\u8F93\u5165\u73A9\u5BB6\u540D\u79F0", 0);
        } else {
            PacketSender s1 = GameActivity.getInstance().getKeyState();
            if (!s1.isLocked(1004)) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    // writeUTF puts a two-byte length before the encoded bytes, so a 3-character
                    // ASCII name becomes 5 bytes. Text over 65535 encoded bytes throws
                    // UTFDataFormatException, an IOException that is caught below, and then
                    // nothing is sent.
                    dataoutputstream.writeUTF(s);
                    // Lock 1004 is recorded just before the send. A failed write leaves it
                    // clear.
                    s1.recordLock(1004);
                    GameActivity.getInstance().getConnection().sendWithType(5, 479, bytearrayoutputstream.toByteArray());
                    Util.reset();
                    dataoutputstream.close();
                    bytearrayoutputstream.close();
                }
                catch (IOException ioexception) {
                    Util.printException(ioexception);
                }
            }
        }
    }

    final FamilyPanel panel;
}
