/*
 * Sets the map's buy window state to 0, then asks PacketSender to send command 60035 through its
 * send-once helper, in that order, on onHide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseAndOpenAction implements Lifecycle {
	final MallScreen owner;

	CloseAndOpenAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		UiManager.getInstance().map.setBuyWindowState((byte) 0);
		GameActivity.getInstance().getKeyState().sendCommand60035Once();
	}
}
