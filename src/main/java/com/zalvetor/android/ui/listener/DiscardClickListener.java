/*
 * Opens a confirmation dialog on the pet manage panel when discard is pressed and wires it to
 * DiscardConfirmListener, which carries out the discard.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DiscardClickListener implements Lifecycle {
	final PetManagePanel owner;
	DiscardClickListener(PetManagePanel owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		ConfirmDialog confirmDialog = null;
		// An unlocked pet gets a notice refusing the discard, because deployed pets cannot be
		// dropped; any other pet gets a question naming its rank and description.
		if(PetScreen.pets[PetScreen.selectedIndex].unlocked)
			confirmDialog=new ConfirmDialog("丢弃提示", "不得丢弃已出战的宠物", null, "确定");
		else
			confirmDialog=new ConfirmDialog("丢弃提示", "你确定要丢弃"+ PetScreen.pets[PetScreen.selectedIndex].rank+"级的["+PetScreen.pets[PetScreen.selectedIndex].description+"]吗？");
		owner.panel.addChild(confirmDialog);
		confirmDialog.setClickListener(new DiscardConfirmListener(this, confirmDialog));
	}
}
