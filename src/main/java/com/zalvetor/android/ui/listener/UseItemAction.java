package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseItemAction implements Lifecycle {
	final MallScreen owner;

	UseItemAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Closes the buy window (state 1), as BuyAction does after a purchase.
		UiManager.getInstance().map.setBuyWindowState((byte) 1);
	}
}
