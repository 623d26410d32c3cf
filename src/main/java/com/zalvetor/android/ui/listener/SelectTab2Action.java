/*
 * Applies the third brightness choice on onHide. The game-wide light level is set first, then the
 * PanelHost highlight moves to match.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectTab2Action implements Lifecycle {
	final PanelHost owner;

	SelectTab2Action(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Tab 2 pairs light level 90 with index 2 for PanelHost.
		GameActivity.setLightLevel(90);
		owner.highlightBrightness(2);
	}
}
