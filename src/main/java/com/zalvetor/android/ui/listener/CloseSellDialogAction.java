/*
 * Closes the StallPanel's sell dialog by removing owner.sellPanel from the shared ControlManager
 * on onHide; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseSellDialogAction implements Lifecycle {
	
	final StallPanel owner;
	
	CloseSellDialogAction(final StallPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.sellPanel);
	}
}
