/*
 * Sends a split request for the soul-refine candidate at pendingCount when onHide fires. The
 * item's serverId is written as one long and sent as packet 60073, guarded by key 1025 on the
 * shared packet sender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SplitConfirmAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Key 1025 works as a send lock. Nothing is sent while it is locked, and it is recorded
        // just before the send.
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        // serverId is read before the lock check, so candidateEquips[pendingCount] and its item
        // must be non-null even when the send is skipped.
        long serverId = this.owner.candidateEquips[this.owner.pendingCount].item.serverId;
        if (!keyState.isLocked(Integer.valueOf(1025))) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(
                    byteArrayOutputStream);
            try {
                dataOutputStream.writeLong(serverId);
                // If writeLong throws, the catch runs before recordLock, so key 1025 stays clear.
                keyState.recordLock(Integer.valueOf(1025));
                GameActivity.getInstance()
                        .getConnection()
                        .sendPacket(60073,
                                byteArrayOutputStream.toByteArray());
                Util.reset();
                dataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException ex) {
                // An IOException is only printed and no message is shown.
                Util.printException(ex);
            }
        }
    }

    SplitConfirmAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
