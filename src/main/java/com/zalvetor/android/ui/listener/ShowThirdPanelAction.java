/*
 * Turns system flag 16 on and gives the formation on-button the on image and the off-button the
 * off image, so the pair reads as on.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowThirdPanelAction implements Lifecycle {
	final PanelHost owner;

	ShowThirdPanelAction(PanelHost screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		GameActivity.setSystemFlag(16, true);
		owner.formationOnButton.setImage(owner.onBitmap, false);
		owner.formationOffButton.setImage(owner.offBitmap, false);
	}
}
