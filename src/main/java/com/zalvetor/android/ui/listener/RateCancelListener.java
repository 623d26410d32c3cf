/*
 * On hide, removes the secondary dialog held by the ChanceAction's panel, leaving the selected
 * rate and cost untouched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RateCancelListener implements Lifecycle {
	final ChanceAction owner;
	RateCancelListener(ChanceAction owner) {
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
