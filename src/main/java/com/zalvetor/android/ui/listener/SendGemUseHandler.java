/*
 * Sends the gem synthesis request for the chosen stone and count, guarded by request lock 1007. It
 * always removes the confirmPanel afterwards, whether the count was rejected, the lock was held,
 * or the request went out.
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

/**
  * 合成界面：点击合成按钮
  * 发送合成灵石
  */
final class SendGemUseHandler implements Lifecycle {

	final ForgePanel panel;

	SendGemUseHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// 如果数量小于1
		if (panel.synthStep <= 0) {
			GameActivity.getInstance().handleMessage(1, "宝石数量不足");
		} else {
			// 发送合成灵石
			PacketSender sender = GameActivity.getInstance().getKeyState();
			String gem = panel.bagInlayItems[panel.inlayIndex].item.name;
			// The cast keeps only the low 16 bits, so a count above 32767 arrives as a different
			// value.
			short count = (short) panel.synthStep;
			// 是否被锁
			if (!sender.isLocked(Integer.valueOf(1007))) {
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				DataOutputStream dais = new DataOutputStream(bais);
				try {
					// writeUTF writes a 2-byte length and then modified UTF-8, and the 2-byte
					// count follows it.
					dais.writeUTF(gem);
					dais.writeShort(count);
					sender.recordLock(Integer.valueOf(1007));
					GameActivity.getInstance().getConnection().sendPacket(16016, bais.toByteArray());
					Util.reset();
					dais.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
					GameActivity.getInstance().handleMessage(1, "合成请求发送失败");
				}
			}
		}
		ControlManager.getSharedInstance().removeControl(panel.confirmPanel);
	}

}
