/*
 * Turns system flag 4 off and swaps the team button images, so the on-button shows the off bitmap
 * and the off-button shows the on bitmap.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowPanelBAction implements Lifecycle {
	final PanelHost owner;

	ShowPanelBAction(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		GameActivity.setSystemFlag(4, false);
		owner.teamOnButton.setImage(owner.offBitmap, false);
		owner.teamOffButton.setImage(owner.onBitmap, false);
	}
}
