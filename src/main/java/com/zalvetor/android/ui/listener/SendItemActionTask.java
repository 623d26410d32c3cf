/*
 * Runnable holding a send time and a type byte. It spins on Thread.yield until that time passes,
 * then sends command 60057 carrying the selected forge item's serverId as a long followed by the
 * type byte. Afterwards it hides the forge panel's loadingMask.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendItemActionTask implements Runnable {
	final ForgePanel owner;

	private final long deadline;

	private final byte type;

	SendItemActionTask(ForgePanel paramForgePanel, long paramLong, byte paramByte) {
		this.owner = paramForgePanel;
		this.deadline = paramLong;
		this.type = paramByte;
	}

	@Override
	public final void run() {
		// wait until the scheduled send time
		while (System.currentTimeMillis() < this.deadline) {
			Thread.yield();
		}
		PacketSender packetsender = GameActivity.getInstance().getKeyState();
        // The item is read after the wait, so it is whatever forgeSelectedIndex points to at send
        // time.
        long itemsId = this.owner.bagEquips[this.owner.forgeSelectedIndex].item.serverId;
        byte type = this.type;
        // Lock 1007 blocks a second send. It is recorded before the packet goes out, as the reply
        // unlocks it.
        if(!packetsender.isLocked(Integer.valueOf(1007))) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeLong(itemsId);
                dos.writeByte(type);
                packetsender.recordLock(Integer.valueOf(1007));
                GameActivity.getInstance().getConnection().sendPacket(60057, baos.toByteArray());
                Util.reset();
                dos.close();
                baos.close();
            } catch (IOException e) {
                Util.printException(e);
            }
        }
        // The mask is hidden even when the lock skipped the send or the write failed.
        this.owner.loadingMask.setVisible(false);
    }
}
