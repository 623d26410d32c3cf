/*
 * Submits the edited family notice. The text must be non-empty and at least 2 characters long;
 * otherwise a message is shown and the editor stays open. On success it shows a sending message,
 * closes the editor window and stores the text in the panel's pendingName. Unless lock 1004 is
 * held, it then sends the text with writeUTF through sendWithType with type 5 and code 477.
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

final class ClanNoticeSaveAction implements Lifecycle {
	final ClanNoticeEditAction owner;
	private final TextField input;
	private final Container window;

	ClanNoticeSaveAction(ClanNoticeEditAction owner, TextField input, Container window) {
		this.owner = owner;
		this.input = input;
		this.window = window;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final String fName = this.input.getText2();
		if (fName == null || fName.equals("")) {
			GameActivity.getInstance().showDelayed("家族家族公告不能为空", 0);
			return;
		}
		// A 1-character notice is refused; 2 or more characters pass.
		if (fName.length() < 2) {
			GameActivity.getInstance().showDelayed("家族公告过短!", 0);
			return;
		}

		GameActivity.getInstance().showDelayed("发送修改家族公告请求……", 0);
		ControlManager.getSharedInstance().removeControl(this.window);
		// owner.owner reaches the FamilyPanel through the editor action, and the text is stored
		// there even when the lock blocks the send.
		this.owner.owner.pendingName = fName;

		final PacketSender keyState = GameActivity.getInstance().getKeyState();
		if (keyState.isLocked(Integer.valueOf(1004))) {
			return;
		}
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(fName);
			keyState.recordLock(Integer.valueOf(1004));
			GameActivity.getInstance().getConnection().sendWithType(5, 477, bos.toByteArray());
			Util.reset();

			dos.close();
			bos.close();
		} catch (IOException ioe) {
			Util.printException(ioe);
		}
	}
}
