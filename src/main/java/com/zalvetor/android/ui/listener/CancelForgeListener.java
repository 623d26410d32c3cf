/*
 * Lifecycle hook whose hide callback closes the forge menu; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CancelForgeListener implements Lifecycle {
	final SlotSelectAction owner;
	CancelForgeListener(SlotSelectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The dialog is reached through two owner hops, so both owners must be set before this
		// runs.
		ControlManager.getSharedInstance().removeControl(owner.owner.refineDialog);
	}
}
