/*
 * Removes the owning BagPanel's detailFrame from the shared ControlManager when onHide fires;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseDetailListener implements Lifecycle {
	final BagPanel owner;
	CloseDetailListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.detailFrame);
	}
}
