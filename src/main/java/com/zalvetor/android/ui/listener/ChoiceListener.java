/*
 * Lifecycle hook tied to one ConfirmDialog: when that dialog is hidden, it reads the pressed
 * button and removes the given container for either of two choices.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;

final class ChoiceListener implements Lifecycle {
	final BagPanel owner;
	private final ConfirmDialog dialog;
	private final Container container;
	ChoiceListener(BagPanel owner,final ConfirmDialog dialog,final Container container) {
		this.owner = owner;
		this.dialog = dialog;
		this.container = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Buttons 1 and 2 both remove the container; any other value, such as 0, leaves it on
		// screen. The dialog itself is not removed here.
		if (dialog.getPressedButton() == 1) {
			ControlManager.getSharedInstance().removeControl(container);
		}
		if (dialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(container);
		}
	}
}
