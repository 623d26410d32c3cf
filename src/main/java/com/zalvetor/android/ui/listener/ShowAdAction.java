/*
 * Removes the owning MallScreen's new-year window from the shared ControlManager when this control
 * hides; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowAdAction implements Lifecycle {
	final MallScreen owner;

	ShowAdAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.newYearWindow);
	}
}
