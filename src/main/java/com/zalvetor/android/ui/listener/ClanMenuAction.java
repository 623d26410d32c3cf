/*
 * Reacts to the family panel's mode toggle. Button 4 closes the family panel and opens the welfare
 * panel. Button 1 sends an empty-bodied request under lock 1004: packet 60062 while the static
 * FamilyPanel.firstOpen flag is set, and packet 60063 after that. Other buttons do nothing.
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

final class ClanMenuAction implements Lifecycle {
	final FamilyPanel owner;

	ClanMenuAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (this.owner.modeToggle.getPressedButton() == 4) {
			ControlManager.getSharedInstance().removeControl(this.owner.familyPanel);
			this.owner.showWelfarePanel();
		} else if (this.owner.modeToggle.getPressedButton() == 1) {
			if (FamilyPanel.firstOpen) {
				// The flag is cleared before the lock check. So if lock 1004 is held on the first
				// open, packet 60062 is not sent, and later clicks send 60063.
				FamilyPanel.firstOpen = false;
				final PacketSender keyState = GameActivity.getInstance().getKeyState();
				if (keyState.isLocked(Integer.valueOf(1004))) {
					return;
				}
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
				try {
					keyState.recordLock(Integer.valueOf(1004));
					// The stream has no fields written, so the payload is empty, as it is for
					// 60063 below.
					GameActivity.getInstance().getConnection().sendPacket(60062, bos.toByteArray());
					Util.reset();

					dos.close();
					bos.close();
				} catch (IOException ioe) {
					Util.printException(ioe);
				}
			} else {
				final PacketSender keyState = GameActivity.getInstance().getKeyState();
				if (keyState.isLocked(Integer.valueOf(1004))) {
					return;
				}
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
				try {
					keyState.recordLock(Integer.valueOf(1004));
					GameActivity.getInstance().getConnection().sendPacket(60063, bos.toByteArray());
					Util.reset();

					dos.close();
					bos.close();
				} catch (IOException ioe) {
					Util.printException(ioe);
				}
			}
		}
	}
}
