/*
 * Reward-claim handler for VipPanel. When rewardState is 2 it shows an already-claimed message and
 * sends nothing. Otherwise it sends the panel's current vipLevel as a one-byte packet with code
 * 60056.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClaimRewardListener implements Lifecycle {
	ClaimRewardListener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		if (owner.rewardState == 2) {
			GameActivity.getInstance().handleMessage(1, "已经领取！");
		} else {
			GameActivity.getInstance().getKeyState();
			// The cast keeps only the low 8 bits, so levels 1 to 127 go out unchanged; level 3
			// becomes the single byte 0x03.
			byte level = (byte) owner.vipLevel;
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream outputstream = new DataOutputStream(bao);
			try {
				outputstream.writeByte(level);
				GameActivity.getInstance().getConnection()
						.sendPacket(60056, bao.toByteArray());
				Util.reset();
				outputstream.close();
				bao.close();
			} catch (IOException e) {
				Util.printException(e);
			}
		}
	}

	final VipPanel owner;
}
