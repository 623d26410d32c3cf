/*
 * Lifecycle hook bound to one ConfirmDialog that removes that same dialog from the shared control
 * manager once it is hidden.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ClosePanelListener implements Lifecycle {
	final BagPanel owner;
	private final ConfirmDialog dialog;
	ClosePanelListener(BagPanel owner,final ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// There is no button check, so every way of dismissing the dialog takes it off screen.
		ControlManager.getSharedInstance().removeControl(dialog);
	}
}
