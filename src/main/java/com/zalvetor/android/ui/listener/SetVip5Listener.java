/*
 * Selects VIP level 5 on VipPanel. It sets vipLevel, updates both labels and highlights slot 4,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 5.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip5Listener implements Lifecycle {
	SetVip5Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 5;
		owner.vipTitle.setText("VIP5:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP5:</mark>");
		owner.updateLevelHighlight(4);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 5);
	}

	final VipPanel owner;
}
