/*
 * Turns system flag 8 off and swaps the private button images, so the on-button shows the off
 * bitmap and the off-button shows the on bitmap.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowSecondPanelBAction implements Lifecycle {
	final PanelHost owner;

	ShowSecondPanelBAction(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		GameActivity.setSystemFlag(8, false);
		owner.privateOnButton.setImage(owner.offBitmap, false);
		owner.privateOffButton.setImage(owner.onBitmap, false);
	}
}
