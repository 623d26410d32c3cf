/*
 * Submits a new family name from the create dialog. The name is read from the text field and must
 * be non-empty and 2 to 6 characters long; each failure shows a message and leaves the dialog
 * open. On success the name is stored in the panel's applyName and the dialog is removed. Unless
 * lock 1004 is already held, the name is then written with writeUTF and sent as packet 5502.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextField;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClanCreateAction implements Lifecycle {
	final CreateFamilyDialogAction owner;
	private final Container window;
	private final TextField nameInput;

	ClanCreateAction(CreateFamilyDialogAction owner, TextField nameInput, Container window) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.window = window;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final String fName = this.nameInput.getText2();
		if (fName == null || fName.equals("")) {
			GameActivity.getInstance().showDelayed("家族名称不能为空", 0);
			return;
		}
		// length() counts UTF-16 chars, so a 2-char name passes this check and a 7-char name is
		// rejected by the next one.
		if (fName.length() < 2) {
			GameActivity.getInstance().showDelayed("用户名过短!", 0);
			return;
		}
		if (fName.length() > 6) {
			GameActivity.getInstance().showDelayed("用户名过长!", 0);
			return;
		}

		GameActivity.getInstance().showDelayed("发送创建家族请求……", 0);

		// The name is stored and the window removed before the lock check, so both happen even
		// when no packet goes out.
		final FamilyPanel familyPanel = this.owner.panel;
		familyPanel.applyName = fName;
		ControlManager.getSharedInstance().removeControl(window);

		final PacketSender keyState = GameActivity.getInstance().getKeyState();
		// While lock 1004 is held no packet is sent. The lock is recorded just before the send.
		if (keyState.isLocked(Integer.valueOf(1004))) {
			return;
		}

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(fName);
			// The lock is recorded only after writeUTF succeeds, so a write failure leaves lock
			// 1004 unset.
			keyState.recordLock(Integer.valueOf(1004));
			GameActivity.getInstance().getConnection().sendPacket(5502, bos.toByteArray());
			
			final String sendText = "发送指令5502 : " + fName;
			Util.reset();

			dos.close();
			bos.close();
			return;
		} catch (IOException ioe) {
			Util.printException(ioe);
		}
	}
}
