/*
 * Sends packet 60061 carrying a one-byte kind and a UTF-encoded text, both fixed at construction,
 * then removes the panel's skill detail popup. No lock is checked, so each firing sends.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendChatMessageAction implements Lifecycle {

    SendChatMessageAction(final FamilyPanel panel, final int i, final String s) {
        this.panel = panel;
        type = i;
        text = s;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        GameActivity.getInstance().getKeyState();
        // Only the low 8 bits of type survive the cast: 258 becomes 2.
        byte kind = (byte) type;
        String content = text;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            dataoutputstream.writeByte(kind);
            // writeUTF writes a two-byte length and then the encoded bytes, so the text "hi" takes
            // 4 bytes after the kind byte.
            dataoutputstream.writeUTF(content);
            GameActivity.getInstance().getConnection().sendPacket(60061, bytearrayoutputstream.toByteArray());
            Util.reset();
            dataoutputstream.close();
            bytearrayoutputstream.close();
        }
        catch (IOException ioexception) {
            Util.printException(ioexception);
        }
        // The popup is removed on every path, including after a caught IOException.
        ControlManager.getSharedInstance().removeControl(panel.skillDetailPopup);
    }

    final FamilyPanel panel;
    private final int type;
    private final String text;
}
