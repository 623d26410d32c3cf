package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 发送道具 ID 回调
 *
 */
final class ExtractHandler implements Lifecycle {

	ExtractHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Needs a piece of equipment in enhanceSlot. The id is read from bagEquips at selectedEquipIndex.
		if (owner.enhanceSlot.attachment != null) {
			PacketSender keyState = GameActivity.getInstance().getKeyState();
			long uniqueId = owner.bagEquips[owner.selectedEquipIndex].item.serverId;
			// Lock 1007 is shared with SynthButtonHandler. While it is held, clicks are silently
			// ignored. It is recorded before the packet goes out.
			if (!keyState.isLocked(Integer.valueOf(1007))) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(os);
				try {
					// The payload is the server id as an 8-byte big-endian long.
					out.writeLong(uniqueId);
					keyState.recordLock(Integer.valueOf(1007));
					GameActivity.getInstance().getConnection().sendPacket(16036, os.toByteArray());
					out.close();
					os.close();
				} catch (IOException e) {
					Util.printException(e);
				}
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "请先选择一件装备");
		}
	}
}
