/*
 * Handles a TaskPanel tap: onHide takes the owner's buyDialogWindow off the shared control manager
 * and does not clear that field.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Closes the buy dialog window only.
 */
final class CloseBuyDialogListener implements Lifecycle {
	CloseBuyDialogListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			ControlManager.getSharedInstance().removeControl(owner.buyDialogWindow);
	}
}
