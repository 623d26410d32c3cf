/*
 * Rebuilds the owning MallScreen's item panels through buildItemPanels whenever the control hides;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RefreshPanelAction implements Lifecycle {
	final MallScreen owner;

	RefreshPanelAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		owner.buildItemPanels();
	}
}
