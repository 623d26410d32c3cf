/*
 * On hide, asks the owning forge panel to close via closePanel with argument 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ResetTabAction implements Lifecycle {

	ResetTabAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.closePanel((byte) 0);
	}
}
