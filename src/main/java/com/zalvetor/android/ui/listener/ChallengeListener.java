/*
 * Handles a dungeon-screen tap in onHide. It uses the key-state object from GameActivity both to
 * check the 1026 guard and to set it before the connection sends.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sends packet 1079 with an empty body unless key 1026 is locked. No dialog is involved.
 */
final class ChallengeListener implements Lifecycle {
    final DungeonScreen owner;

    ChallengeListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        if (!keyState.isLocked(Integer.valueOf(1026))) {
            // Nothing is written to this stream, so toByteArray yields a zero-length body.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // After this, repeat taps do nothing until key 1026 is unlocked.
                keyState.recordLock(Integer.valueOf(1026));
                // The lock is recorded before this send, so it stays set even if sendPacket
                // throws.
                GameActivity.getInstance().getConnection()
                        .sendPacket(1079, baos.toByteArray());
                Util.reset();
                dos.close();
                baos.close();
            } catch (IOException exception) {
                // Failures are only logged, and the 1026 lock recorded above is not released.
                Util.printException(exception);
            }
        }
    }
}
