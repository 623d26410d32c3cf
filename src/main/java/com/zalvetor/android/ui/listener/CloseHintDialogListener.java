/*
 * Removes the full-screen modal container that ConfirmLevelListener builds around its VIP hint.
 * The container, not the ConfirmDialog inside it, is the control that was added to the
 * ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class CloseHintDialogListener implements Lifecycle {
	CloseHintDialogListener(ConfirmLevelListener l, Container dialog2) {
		owner = l;
		dialog = dialog2;
	}
	
	final ConfirmLevelListener owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			ControlManager.getSharedInstance().removeControl(dialog);
	}

	private final Container dialog;
}
