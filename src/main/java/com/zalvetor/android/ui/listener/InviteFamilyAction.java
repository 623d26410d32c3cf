/*
 * Sends a request naming the family typed into familyNameField. A null or empty entry only shows a
 * prompt. Otherwise the name is written with writeUTF and sent as packet 550 when lock 1004 is
 * free, and a confirmation message follows.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class InviteFamilyAction implements Lifecycle {

    InviteFamilyAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        String s = panel.familyNameField.getText();
        if (s != null && !s.equals("")) {
            PacketSender s1 = GameActivity.getInstance().getKeyState();
            if (!s1.isLocked(1004)) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    dataoutputstream.writeUTF(s);
                    // The lock is recorded only after writeUTF succeeds, so a name too long to
                    // encode throws before the lock is taken and before any send.
                    s1.recordLock(1004);
                    GameActivity.getInstance().getConnection().sendPacket(550, bytearrayoutputstream.toByteArray());
                    String s2 = (new StringBuilder()).append("\u53D1\u9001\u6307\u4EE4550 : ").append(s).toString();
                    Util.reset();
                    dataoutputstream.close();
                    bytearrayoutputstream.close();
                }
                catch (IOException ioexception) {
                    Util.printException(ioexception);
                }
            }
            // This message is shown even when the lock check skipped the send or an IOException
            // was caught.
            GameActivity.getInstance().showDelayed("\u8BF7\u6C42\u5DF2\u53D1\u9001", 0);
        } else {
            GameActivity.getInstance().showDelayed("\u8BF7\u8F93\u5165\u5BB6\u65CF\u540D\u79F0", 0);
        }
    }

    final FamilyPanel panel;
}
