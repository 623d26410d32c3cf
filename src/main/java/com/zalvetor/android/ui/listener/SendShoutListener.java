/*
 * Send handler for WorldShoutDialog. onHide rejects a null or empty text and one longer than 35
 * chars with an on-screen message. Otherwise it sends the text and the dialog's targetId as packet
 * 585. An I/O failure is logged and reported to the player, and both streams are closed in
 * finally.
 */
package com.zalvetor.android.ui.listener;

import android.util.Log;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendShoutListener implements Lifecycle {
	SendShoutListener(WorldShoutDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		// The null test must come first, because calling equals on a null text would throw.
		if ((owner.inputField.getText2() == null)
				|| (owner.inputField.getText2().equals(""))) {
			GameActivity.getInstance().handleMessage(1, "喊话内容不能为空。");
		} else if ((owner.inputField.getText2().equals(""))
				|| (owner.inputField.getText2() == null)) {
			// do nothing
		} else if (owner.inputField.getText2().toString().length() > 35) {
			// length() counts UTF-16 units, so 35 Chinese characters pass and a 36th one lands
			// here.
			GameActivity.getInstance()
					.handleMessage(1, "喊话内容字数不能超过35个汉字。");
		} else {
			GameActivity.getInstance().getKeyState();
			long targetId = owner.targetId;
			String text = owner.inputField.getText2();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream outputstream = new DataOutputStream(bao);
			try {
				// The text goes first as a 2-byte length plus modified UTF-8, then the 8-byte
				// targetId. The text "hi" gives 2 + 2 + 8 = 12 bytes.
				outputstream.writeUTF(text);
				outputstream.writeLong(targetId);
				GameActivity.getInstance().getConnection()
						.sendPacket(585, bao.toByteArray());
				Util.reset();
			} catch (IOException e) {
				Log.e("SendShoutListener", "sending shout packet 585 failed", e);
				GameActivity.getInstance().handleMessage(1, "喊话发送失败，请重试。");
			} finally {
				// Each close has its own try, so a failure closing one stream still lets the other
				// close.
				try {
					outputstream.close();
				} catch (IOException e) {}
				try {
					bao.close();
				} catch (IOException e) {}
			}
		}
	}

	final WorldShoutDialog owner;
}
