/*
 * MarriagePanel attaches this to the button it stores as divorceButton. onHide sends packet 1034
 * with an empty body over the game connection, then resets Util and closes both streams. An
 * IOException is printed, and the packet is not resent.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按钮监听器 - 发送不带内容的 1034 协议包
 */
final class SpeedUpCooldownListener implements Lifecycle {
    final MarriagePanel owner;

    SpeedUpCooldownListener(MarriagePanel panel) {
        this.owner = panel;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(buffer);
		try {
			GameActivity.getInstance().getConnection()
					.sendPacket(1034, buffer.toByteArray());
			Util.reset();
			dos.close();
			buffer.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}
}
