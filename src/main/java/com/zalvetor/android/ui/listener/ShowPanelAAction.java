/*
 * Turns system flag 4 on and gives the team on-button the on image and the off-button the off
 * image, so the pair reads as on.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowPanelAAction implements Lifecycle {
	final PanelHost owner;

	ShowPanelAAction(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		GameActivity.setSystemFlag(4, true);
		owner.teamOnButton.setImage(owner.onBitmap, false);
		owner.teamOffButton.setImage(owner.offBitmap, false);
	}
}
