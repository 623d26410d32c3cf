/*
 * Sets the light level to 0 and highlights brightness choice 0 on the PanelHost when the control
 * hides.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectTab0Action implements Lifecycle {
	final PanelHost owner;

	SelectTab0Action(PanelHost settings) {
		owner = settings;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		GameActivity.setLightLevel(0);
		owner.highlightBrightness(0);
	}
}
