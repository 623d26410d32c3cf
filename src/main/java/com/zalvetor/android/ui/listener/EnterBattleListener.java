/*
 * Sends the KillFieldScreen's battleId as an eight-byte long under code 1202 over the game
 * connection, with PacketSender lock 1027 gating each tap.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 发送1202请求，发送后加锁以免重复请求
final class EnterBattleListener implements Lifecycle {

    final KillFieldScreen ownerkillManashow;

    EnterBattleListener(KillFieldScreen ownerkillManashow) {
        this.ownerkillManashow = ownerkillManashow;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender km = GameActivity.getInstance()
                .getKeyState();
        long battleID = ownerkillManashow.battleId;
        // While lock 1027 is held the tap does nothing. The lock is recorded just before the send.
        if (km.isLocked((int) 1027)) {
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // If writeLong throws, recordLock is skipped, so a later tap can try again; the
                // exception is only logged.
                dos.writeLong(battleID);
                km.recordLock((int) 1027);
                GameActivity.getInstance().getConnection()
                        .sendPacket(1202,
                                (byte[]) bos.toByteArray());
                // Util.reset and the stream closes run only after a successful send.
                Util.reset();
                dos.close();
                bos.close();
            } catch (IOException e) {
                Util.printException(e);
            }
        }
    }
}
