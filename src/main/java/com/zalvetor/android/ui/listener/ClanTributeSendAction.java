/*
 * Sends a donation. The tier type and the panel's current donateAmount go out as packet 60060
 * without any lock check, and then the panel's dialog is removed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClanTributeSendAction implements Lifecycle {
	final FamilyPanel owner;
	private final int type;

	ClanTributeSendAction(FamilyPanel owner, int type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState();
		final byte type = (byte) this.type;
		final long donateAmount = this.owner.donateAmount;

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bos);
		try {
			// The body is 9 bytes: the type byte, then the 8-byte big-endian amount, for example
			// type 1 followed by amount 300.
			dos.writeByte(type);
			dos.writeLong(donateAmount);
			GameActivity.getInstance().getConnection().sendPacket(60060, bos.toByteArray());
			
			Util.reset();

			dos.close();
			bos.close();
		} catch (IOException ioe) {
			Util.printException(ioe);
		}

		// This sits outside the try, so the dialog closes even if sending throws an IOException.
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}
}
