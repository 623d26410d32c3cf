/*
 * Acts on the answer in the confirm dialog that CancelShoutListener opens. Button 1 removes both
 * that dialog and the shout dialog, reached through owner.owner. Button 2 removes only the confirm
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CancelConfirmListener implements Lifecycle {
	CancelConfirmListener(CancelShoutListener owner,
			ConfirmDialog confirmDialog) {
		this.owner = owner;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		// Any pressed-button value other than 1 or 2 leaves both dialogs on screen.
		if (confirmDialog.getPressedButton() == 1) {
			ControlManager.getSharedInstance().removeControl(confirmDialog);
			ControlManager.getSharedInstance().removeControl(owner.owner.dialog);
		} else if (confirmDialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(confirmDialog);
		}
	}

	final CancelShoutListener owner;
	private final ConfirmDialog confirmDialog;
}
