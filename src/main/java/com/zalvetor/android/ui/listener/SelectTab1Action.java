/*
 * Applies the second brightness choice on onHide. The game-wide light level is set first, then the
 * PanelHost highlight moves to match.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectTab1Action implements Lifecycle {
	final PanelHost owner;

	SelectTab1Action(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Tab 1 pairs light level 50 with index 1 for PanelHost.
		GameActivity.setLightLevel(50);
		owner.highlightBrightness(1);
	}
}
