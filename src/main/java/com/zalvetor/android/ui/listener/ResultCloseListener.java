/*
 * Confirmation hook for unlocking bag cells; it holds the dialog and the index of the tapped cell.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ResultCloseListener implements Lifecycle {
	final BagPanel owner;
	private final ConfirmDialog dialog;
	private final int index;
	ResultCloseListener(BagPanel owner,ConfirmDialog dialog,int index) {
		this.owner = owner;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The dialog is removed first. On confirm the count is index + 1 - slotCount, so index 12
		// with slotCount 10 sends 3.
		ControlManager.getSharedInstance().removeControl(dialog);
		// button 1 confirms: the cells up to and including the tapped one are bought open
		if (dialog.getPressedButton() == 1) BagPanel.sendUnlockSlots(index + 1 - owner.slotCount);
	}
}
