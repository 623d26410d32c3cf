/*
 * Sets the map's buy window state to 0 when the control hides, without sending any command; onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseDialogAction implements Lifecycle {
	final MallScreen owner;

	CloseDialogAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		UiManager.getInstance().map.setBuyWindowState((byte) 0);
	}
}
