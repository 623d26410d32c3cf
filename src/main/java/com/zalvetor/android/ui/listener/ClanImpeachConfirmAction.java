/*
 * Handles the answer from the impeach confirm dialog. Only pressed button 1 sends anything: unless
 * lock 1004 is held, the lock is recorded and packet 60065 is sent with an empty body. For every
 * button, the dialog is then removed from the family panel, which is reached through the
 * ClanImpeachAction owner.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClanImpeachConfirmAction implements Lifecycle {
	final ClanImpeachAction owner;
	private final ConfirmDialog dialog;

	ClanImpeachConfirmAction(ClanImpeachAction owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final int pressedButton = this.dialog.getPressedButton();
		if (pressedButton == 1) {
			final PacketSender keyState = GameActivity.getInstance().getKeyState();
			if (!keyState.isLocked(Integer.valueOf(1004))) {
				// Nothing is written to the stream, so bos.toByteArray() yields a zero-length
				// payload.
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
				try {
					keyState.recordLock(Integer.valueOf(1004));
					GameActivity.getInstance().getConnection().sendPacket(60065, bos.toByteArray());
					Util.reset();

					dos.close();
					bos.close();
				} catch (IOException ioe) {
					Util.printException(ioe);
				}
			}
		}
		// This runs on every path, including a held lock or a caught IOException, so the dialog
		// closes on each click.
		this.owner.owner.familyPanel.removeChild(this.dialog);
	}
}
