/*
 * Sends packet 60039 on onHide, guarded by PacketSender lock key 1019, so the call is ignored
 * while that lock stays recorded.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendPurchaseRequestAction implements Lifecycle {
	final MallScreen owner;

	SendPurchaseRequestAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		PacketSender keyState = GameActivity.getInstance().getKeyState();
		if (keyState.isLocked(Integer.valueOf(1019))) return;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream outStream = new DataOutputStream(byteStream);
		try {
			// The lock is recorded before sending. Nothing is written to outStream, so the payload
			// has zero bytes.
			keyState.recordLock(Integer.valueOf(1019));
			GameActivity.getInstance().getConnection().sendPacket(60039, byteStream.toByteArray());
			Util.reset();
			outStream.close();
			byteStream.close();
		} catch (IOException ex) {
			Util.printException(ex);
		}
	}
}
