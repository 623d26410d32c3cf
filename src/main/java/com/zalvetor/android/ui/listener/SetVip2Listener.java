/*
 * Selects VIP level 2 on VipPanel. It sets vipLevel, updates both labels and highlights slot 1,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 2.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip2Listener implements Lifecycle {
	SetVip2Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 2;
		owner.vipTitle.setText("VIP2:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP2:</mark>");
		owner.updateLevelHighlight(1);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 2);
	}

	final VipPanel owner;
}
