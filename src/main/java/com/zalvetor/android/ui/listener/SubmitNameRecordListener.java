/*
 * Sends the TaskPanel's currentTask description as a UTF string in packet 554. A lock recorded
 * under key 1009 in the PacketSender guards the send, so no new request goes out while one is
 * recorded.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SubmitNameRecordListener implements Lifecycle {
	SubmitNameRecordListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			PacketSender packet = GameActivity.getInstance().getKeyState();
			String taskName = owner.currentTask.description;
			// only send while no request is recorded under key 1009
			if (packet.isLocked(Integer.valueOf(1009))) {
				return;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				// writeUTF writes a two-byte length and then modified UTF-8. A string longer than
				// 65535 encoded bytes throws UTFDataFormatException, an IOException, before the
				// lock is set.
				dos.writeUTF(taskName);
				// Set only after a successful write. An IOException leaves the lock clear.
				packet.recordLock(Integer.valueOf(1009));
				GameActivity.getInstance().getConnection().sendPacket(554, bos.toByteArray());
				Util.reset();
				dos.close();
				bos.close();
			} catch (IOException e1) {
				Util.printException(e1);
			}
	}
}
