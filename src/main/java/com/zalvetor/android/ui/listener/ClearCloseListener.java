/*
 * Closes the dungeon clear panel and, unless key 1026 is locked, sends packet 1082 with an empty
 * body. The panel is removed before the lock check, so it closes even when no packet goes out.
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

final class ClearCloseListener implements Lifecycle {
    final DungeonScreen owner;

    ClearCloseListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.owner.clearPanel);
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        if (!keyState.isLocked(Integer.valueOf(1026))) {
            // Nothing is written to the stream, so the packet carries zero bytes; the same lock
            // key guards the buff-lock packet 1093.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // After this, further taps send nothing until key 1026 is unlocked.
                keyState.recordLock(Integer.valueOf(1026));
                GameActivity.getInstance().getConnection()
                        .sendPacket(1082, baos.toByteArray());
                Util.reset();
                dos.close();
                baos.close();
            } catch (IOException exception) {
                Util.printException(exception);
            }
        }
    }
}
