/*
 * Close-button listener for the main lottery panel: onHide removes the panel from ControlManager,
 * but does nothing while a spin is running.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PanelDismissListener implements Lifecycle {

	final GoldLotteryPanel owner;

	PanelDismissListener(GoldLotteryPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (!owner.spinning) {
			ControlManager.getSharedInstance().removeControl(owner.panel);
		}
	}
}
