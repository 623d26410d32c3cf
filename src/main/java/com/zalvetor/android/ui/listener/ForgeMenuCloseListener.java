/*
 * Closes the forge menu on hide by removing the refine dialog reached through the slot action's
 * owner, leaving the refine state as it was.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ForgeMenuCloseListener implements Lifecycle {
	final SlotSelectAction owner;
	ForgeMenuCloseListener(SlotSelectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.owner.refineDialog);
	}
}
