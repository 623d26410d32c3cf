/*
 * Close-icon handler for WorldShoutDialog: onHide removes the dialog container at once, with no
 * confirmation step, unlike the cancel button.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseDialogListener implements Lifecycle {
	CloseDialogListener(WorldShoutDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}

	final WorldShoutDialog owner;
}
