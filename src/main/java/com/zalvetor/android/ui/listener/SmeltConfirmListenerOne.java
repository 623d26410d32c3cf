/*
 * Confirm-dialog listener for toggling one row of the forge panel's refine list. On button 1 it
 * removes the dialog, stores the row's checked state in bagEquips[index].selected and refreshes
 * the selection through updateRefineSelection. On button 2 it removes the dialog and unchecks the
 * row. Other buttons change nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SmeltConfirmListenerOne implements Lifecycle {
	final  RefineToggleListener owner;

    private final ConfirmDialog dialog;

    /**
     * index is used in both bagEquips and cachedRows, so both arrays must line up row for row.
     */
    private final int index;

    SmeltConfirmListenerOne(RefineToggleListener paramSmeltClickListener, ConfirmDialog paramConfirmDialog, int paramInt) {
		this.owner = paramSmeltClickListener;
		this.dialog = paramConfirmDialog;
		this.index = paramInt;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {
		if (this.dialog.getPressedButton() == 1) {
			ControlManager.getSharedInstance().removeControl(this.dialog);
			this.owner.owner.bagEquips[this.index].selected = this.owner.owner.cachedRows[this.index].isChecked();
			ForgePanel.updateRefineSelection(this.owner.owner, this.owner.owner.bagEquips[this.index]);
		} else if (this.dialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(this.dialog);
			this.owner.owner.cachedRows[this.index].setChecked(false);
		}
	}
}
