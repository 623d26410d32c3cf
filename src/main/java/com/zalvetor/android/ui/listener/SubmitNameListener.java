/*
 * Reads the text in MarriagePanel's nameInput. If it has at least two characters, it sends the
 * text as one UTF string in packet 1022, records it in nameInputValue, and removes nameDialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按钮监听器 - 提交求婚对象的名字
 */
final class SubmitNameListener implements Lifecycle {
    final MarriagePanel owner;

    SubmitNameListener(MarriagePanel panel) {
        this.owner = panel;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		String spouseName = owner.nameInput.getText2();
		if ((spouseName != null) && !spouseName.equals("")) {
			// Null or empty input shows one message and a one-character name shows another; both
			// leave the dialog open.
			if (spouseName.length() < 2) {
				GameActivity.getInstance().showDelayed("输入过短!", 0);
			} else {
				GameActivity.getInstance().getKeyState();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(buffer);
				try {
					dos.writeUTF(spouseName);
					GameActivity.getInstance().getConnection()
							.sendPacket(1022, buffer.toByteArray());
					Util.reset();
					dos.close();
					buffer.close();
				} catch (IOException e) {
					Util.printException(e);
				}
				// These run even when writing or sending threw, so the dialog also closes after a
				// failed send.
				owner.nameInputValue = spouseName;
				ControlManager.getSharedInstance().removeControl(owner.nameDialog);
			}
		} else {
			GameActivity.getInstance().showDelayed("配偶名称不能为空", 0);
			return;
		}
	}
}
