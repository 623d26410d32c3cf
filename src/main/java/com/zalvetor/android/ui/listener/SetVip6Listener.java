/*
 * Selects VIP level 6 on VipPanel. It sets vipLevel, updates both labels and highlights slot 5,
 * since the slot is the level minus one. It then calls sendCommand60036Once with byte 6.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetVip6Listener implements Lifecycle {
	SetVip6Listener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.vipLevel = 6;
		owner.vipTitle.setText("VIP6:");
		owner.vipLevelLabel.setText("<mark c=FFBB11>VIP6:</mark>");
		owner.updateLevelHighlight(5);
		GameActivity.getInstance().getKeyState().sendCommand60036Once((byte) 6);
	}

	final VipPanel owner;
}
