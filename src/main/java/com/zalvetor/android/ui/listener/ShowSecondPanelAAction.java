/*
 * Turns system flag 8 on and gives the private on-button the on image and the off-button the off
 * image, so the pair reads as on.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowSecondPanelAAction implements Lifecycle {
	final PanelHost owner;

	ShowSecondPanelAAction(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		GameActivity.setSystemFlag(8, true);
		owner.privateOnButton.setImage(owner.onBitmap, false);
		owner.privateOffButton.setImage(owner.offBitmap, false);
	}
}
