/*
 * Removes the container passed in at construction from the shared control manager when this
 * lifecycle hides; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class VipCloseDialogListener implements Lifecycle {
	VipCloseDialogListener(VipDialogListener owner2, Container dialog2) {
		owner = owner2;
		dialog = dialog2;
	}
	
	final VipDialogListener owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			ControlManager.getSharedInstance().removeControl(dialog);
	}

	private final Container dialog;
}
