/*
 * Selects VIP level 1 on VipPanel. It sets vipLevel, updates both labels and highlights slot 0,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip1Listener implements Lifecycle {
	SetVip1Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 1;
		owner.vipTitle.setText("VIP1:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP1:</mark>");
		owner.updateLevelHighlight(0);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 1);
	}

	final VipPanel owner;
}
