/*
 * Lifecycle hook that closes the ChanceAction panel's secondary dialog when hidden, without
 * changing any selection.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RateCloseListener implements Lifecycle {
	final ChanceAction owner;
	RateCloseListener(ChanceAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.owner.secondaryDialog);
	}
}
