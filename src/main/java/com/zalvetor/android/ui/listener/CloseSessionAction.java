/*
 * Closes an announcement panel after telling the server about it. Packet 1049 with an empty body
 * goes out only while UiManager's status is non-null, and an exchange status request follows only
 * while its exchange is non-null. screen.close() runs last on every path, including after a caught
 * IOException.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class CloseSessionAction implements Lifecycle {

    CloseSessionAction(final AnnouncementPanel panel) {
        this.screen = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (UiManager.getInstance().status != null) {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            try {
                // No key-state lock is checked here, so each firing sends the packet again.
                GameActivity.getInstance().getConnection().sendPacket(1049, bytearrayoutputstream.toByteArray());
                Util.reset();
                dataoutputstream.close();
                bytearrayoutputstream.close();
            }
            catch (IOException ioexception) {
                Util.printException(ioexception);
            }
        }
        if (UiManager.getInstance().exchange != null) {
            UiManager.getInstance().exchange.sendStatusRequest();
        }
        screen.close();
    }

    final AnnouncementPanel screen;
}
