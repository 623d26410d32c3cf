/*
 * On hide, sends packet 0x27 (decimal 39) only when key 1015 is not locked. After that it removes
 * the owner's root panel whether or not a packet was sent.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 发送数据包39
 */
final class SendPacket39Action implements Lifecycle {

    final PanelHost owner;

    SendPacket39Action(PanelHost panelHost) {
        this.owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        // If the PacketSender reports key 1015 as locked, the whole send is skipped and only the
        // panel removal below runs.
        if (!keyState.isLocked(Integer.valueOf(1015))) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            try {
                // The lock is recorded before sending, so later presses skip the send while the
                // lock stays recorded. Nothing is written to the data stream, so the packet body
                // is a zero-length array.
                keyState.recordLock(Integer.valueOf(1015));
                (GameActivity.getInstance().getConnection()).sendPacket(0x27,
                        byteArrayOutputStream.toByteArray());
                Util.reset();
                dataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException ex) {
                Util.printException(ex);
            }
        }
        ControlManager.getSharedInstance().removeControl(this.owner.root);
    }
}
