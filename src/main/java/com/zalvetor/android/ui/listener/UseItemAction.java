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
		// Sets map state 1, the same state BuyAction sets after a purchase.
		UiManager.getInstance().map.setState((byte) 1);
	}
}
