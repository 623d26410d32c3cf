/*
 * Selects VIP level 4 on VipPanel. It sets vipLevel, updates both labels and highlights slot 3,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 4.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip4Listener implements Lifecycle {
	SetVip4Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 4;
		owner.vipTitle.setText("VIP4:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP4:</mark>");
		owner.updateLevelHighlight(3);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 4);
	}

	final VipPanel owner;
}
