/*
 * Selects VIP level 3 on VipPanel. It sets vipLevel, updates both labels and highlights slot 2,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 3.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip3Listener implements Lifecycle {
	SetVip3Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 3;
		owner.vipTitle.setText("VIP3:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP3:</mark>");
		owner.updateLevelHighlight(2);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 3);
	}

	final VipPanel owner;
}
