/*
 * Handles the rename cost confirmation: button 1 builds the rename box through buildPanel(1) on
 * UiManager's explore object, and whichever button was pressed, the dialog is then removed from
 * the manage panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RenameCostConfirmListener implements Lifecycle {
	final RenameClickListener owner;
	RenameCostConfirmListener(RenameClickListener owner, ConfirmDialog confirmDialog) {
		this.owner = owner;
		this.dialog = confirmDialog;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		if(dialog.getPressedButton()==1){
			UiManager.getInstance().explore.buildPanel((byte) 1);
		}
		owner.owner.panel.removeChild(dialog);
	}
	private final ConfirmDialog dialog;
}
