/*
 * Requests the mall tab currently selected in the owner's tab bar by sending command 60023 through
 * PacketSender's send-once helper when the control hides; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class CycleModeAction implements Lifecycle {
	final MallScreen owner;

	CycleModeAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Tabs 0-6 map to codes 1-7 and tab 7 maps to code 0, so tab 3 sends (4, 1). Any other
		// index sends nothing, and the second argument is 1 in every case.
		switch (owner.tabBar.getSelectedIndex()) {
			case 0: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1, (byte) 1);
			} break;
			case 1: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 2, (byte) 1);
			} break;
			case 2: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 3, (byte) 1);
			} break;
			case 3: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 4, (byte) 1);
			} break;
			case 4: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 5, (byte) 1);
			} break;
			case 5: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 6, (byte) 1);
			} break;
			case 6: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 7, (byte) 1);
			} break;
			case 7: {
				GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 0, (byte) 1);
			} break;
		}
	}
}
