/*
 * Click listener on the lottery arm that requests a spin. onHide checks that no spin is running,
 * that spinReady is set, that itemStock covers requiredCount and that the VIP level is above zero.
 * Only then does it send packet 10601 with a single zero byte.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class VipJoinListener implements Lifecycle {

	final GoldLotteryPanel owner;

	VipJoinListener(GoldLotteryPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		PlayerRole player = GameActivity.getInstance().stage;
		// While spinning or not spinReady the click is dropped silently; the later two checks show
		// a message instead.
		if (!owner.spinning) {
			if (owner.spinReady) {
				// Stock is not reduced here; onSpinResponse subtracts requiredCount only after a
				// successful reply.
				if (owner.itemStock >= owner.requiredCount) {
					if (player.vipLevel > 0) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						DataOutputStream stream1 = new DataOutputStream(stream);
						try {
							stream1.writeByte(0);
							GameActivity.getInstance().getConnection().sendPacket(10601, stream.toByteArray());
							Util.reset();
							stream1.close();
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						GameActivity.getInstance().handleMessage(1, "您不是VIP无法参加该活动！");
					}
				} else {
					GameActivity.getInstance().handleMessage(1, "摇奖失败，" + owner.currencyName + "不足！");
				}
			}
		}
	}
}
