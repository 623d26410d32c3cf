/*
 * Handles the ConfirmDialog for an action on one member, whose id is fixed at construction. The
 * dialog is closed first, whatever was pressed, and only button 1 leads to a send. The send writes
 * targetId as an 8-byte long through sendWithType(5, 494, ...). It is guarded by the PacketSender
 * lock keyed 1004, the same key the declaration save and SendLongCommandListener use. While that
 * lock is held, a confirm does nothing beyond closing the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendCommand494Listener  implements Lifecycle{
	final FamilyPanel owner;
	final private long targetId;
	final private ConfirmDialog dialog;

	SendCommand494Listener(FamilyPanel paramFamilyPanel, ConfirmDialog dialog, long targetId) {
		this.owner = paramFamilyPanel;
		this.dialog = dialog;
		this.targetId = targetId;
	}

	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		ControlManager.getSharedInstance()
				.removeControl(this.dialog);
		if (this.dialog.getPressedButton() == 1) {
			PacketSender localPacketSender = GameActivity
					.getInstance().getKeyState();

			long memberId = this.targetId;

			if (localPacketSender.isLocked(Integer
					.valueOf(1004)))
				return;

			ByteArrayOutputStream out0 = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(
					out0);
			try {
				// writeLong produces 8 big-endian bytes; for example, id 5 becomes seven zero
				// bytes followed by 5.
				out.writeLong(memberId);
				// The lock is taken only after a write that threw no IOException.
				localPacketSender.recordLock(Integer
						.valueOf(1004));
				GameActivity.getInstance().getConnection().sendWithType(5, 494,out0.toByteArray());
				String m = "发送指令494 : "+memberId;
				Util.reset();
				out.close();
				out0.close();
			} catch (IOException e) {
				Util.printException(e);
			}
		}
	}
}
