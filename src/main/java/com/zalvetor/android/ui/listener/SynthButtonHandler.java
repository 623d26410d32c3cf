/*
 * Requests a gem synthesis from the forge panel when onHide fires. It needs a stone in slot 0 and
 * at least three of that stone in the bag, counted by name. It then writes the name as UTF and
 * sends packet 16024 under key 1007. If either condition fails, a type 1 message is shown instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SynthButtonHandler implements Lifecycle {

	SynthButtonHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// 已选择灵石
		if (owner.synthSlotButtons[0].attachment != null) {
			// The cast assumes the bag item at synthIndex is a MaterialItem. Any other type throws
			// ClassCastException.
			MaterialItem gem = (MaterialItem) owner.bagInlayItems[owner.synthIndex].item;
			int gemCount = owner.countItemsByName(gem.name);
			// For example, a count of 2 goes to the shortage message and nothing is sent.
			if (gemCount >= 3) {
				PacketSender keyState = GameActivity.getInstance().getKeyState();
				String s = gem.name;
				// A null or empty name, or a held lock 1007, returns with no message. The lock is
				// shared with ExtractHandler.
				if (s == null || s.equals("")
						|| keyState.isLocked(Integer.valueOf(1007))) {
					return;
				}
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(os);
				try {
					out.writeUTF(s);
					// recordLock runs after writeUTF, so a failed write leaves key 1007 clear.
					keyState.recordLock(Integer.valueOf(1007));
					GameActivity.getInstance().getConnection().sendPacket(16024, os.toByteArray());
					out.close();
					os.close();
				} catch (IOException e1) {
					Util.printException(e1);
				}
			} else {
				GameActivity.getInstance().handleMessage(1, "灵石数量不足");
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "请先选择灵石");
		}
	}

}
