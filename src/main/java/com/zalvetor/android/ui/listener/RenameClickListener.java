/*
 * When the rename button is pressed, adds a cost-confirmation dialog to the manage panel and hands
 * it to RenameCostConfirmListener, which opens the rename box on confirmation.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RenameClickListener implements Lifecycle {
	final PetManagePanel owner;
	RenameClickListener(PetManagePanel owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		ConfirmDialog confirmDialog = null;
		confirmDialog=new ConfirmDialog("改名提示", "你确定花费20元宝改名？");
		owner.panel.addChild(confirmDialog);
		confirmDialog.setClickListener(new RenameCostConfirmListener(this, confirmDialog));
	}
}
