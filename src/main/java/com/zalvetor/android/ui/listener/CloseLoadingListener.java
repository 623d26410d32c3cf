/*
 * Removes the owning BagPanel's loadingFrame from the shared ControlManager when onHide fires;
 * onShow is left empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseLoadingListener implements Lifecycle {
	final BagPanel owner;
	CloseLoadingListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.loadingFrame);
	}
}
