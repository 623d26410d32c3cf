/*
 * Sends a request to join a family by name. The family panel is removed first, and then the typed
 * name is checked; an empty or null name only shows a message. Otherwise a waiting message is
 * shown and, unless lock 1004 is held, the name is written with writeUTF and sent through
 * sendWithType with type 5 and code 40038.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.TextField;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClanJoinAction implements Lifecycle {
	final FamilyPanel owner;
	private final TextField input;

	ClanJoinAction(FamilyPanel owner, TextField input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Removal happens before validation, so an empty name still leaves the family panel
		// closed.
		ControlManager.getSharedInstance().removeControl(this.owner.familyPanel);

		final String fName = this.input.getText2();
		if (fName == null || fName.equals("")) {
			GameActivity.getInstance().showDelayed("家族名称不能为空", 0);
			return;
		}

		GameActivity.getInstance().showDelayed("发送加入家族请求，请等待回复……", 0);
		final PacketSender keyState = GameActivity.getInstance().getKeyState();
		if (keyState.isLocked(Integer.valueOf(1004))) {
			return;
		}

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(fName);
			// The lock is recorded only after writeUTF succeeds; if writing throws, lock 1004
			// stays unset.
			keyState.recordLock(Integer.valueOf(1004));
			GameActivity.getInstance().getConnection().sendWithType(5, 40038, bos.toByteArray());
			Util.reset();

			dos.close();
			bos.close();
		} catch (IOException ioe) {
			Util.printException(ioe);
		}
	}
}
