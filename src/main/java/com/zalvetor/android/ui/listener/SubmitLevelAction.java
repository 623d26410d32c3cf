/*
 * Handles a press on a soul level point. A tagged item resets the level count to 1, refreshes the
 * cost display and opens its detail popup. An untagged item sends packet 10542, guarded by key
 * lock 1025, naming the point's row and column.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 提交等级按钮回调
 *
 */
final class SubmitLevelAction implements Lifecycle {

	/** 点击状态 */
	private final AnimatedItem state;

	SubmitLevelAction(SoulUpgradePanel panel, AnimatedItem item) {
		this.owner = panel;
		this.state = item;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The tagged path never touches the network; only untagged items send the packet.
		if (state.hasTag()) {
			owner.levelCount = 1;
			owner.refreshCostDisplay();
			owner.showDetailPopup(state);
		}else{
			// adjustTicks is cleared before the lock check, so it resets even when the send is
			// skipped.
			owner.adjustTicks = 0;
			PacketSender keyState = GameActivity.getInstance().getKeyState();
			// Clicks are ignored while lock 1025 is held. The lock is recorded before the send.
			if (!keyState.isLocked(Integer.valueOf(1025))) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(os);
				try {
					// The payload is big-endian from DataOutputStream: a byte of y, then a short
					// of x+1. For example, x 4 and y 2 give bytes 02 00 05.
					out.writeByte((byte) state.y);
					out.writeShort((short) ((state.x + 1)));
					keyState.recordLock(Integer.valueOf(1025));
					GameActivity.getInstance().getConnection().sendPacket(10542, os.toByteArray());
					Util.reset();
					// The streams are closed only after a successful send.
					out.close();
					os.close();
				} catch (IOException e) {
					Util.printException(e);
				}
			}
		}
	}
}
