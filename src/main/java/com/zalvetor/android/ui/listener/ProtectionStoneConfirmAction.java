package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ProtectionStoneConfirmAction implements Lifecycle {

	/** 确认对话框 */
	private final ConfirmDialog dialog;

	ProtectionStoneConfirmAction(UseProtectionStoneAction action,
			ConfirmDialog confirmDialog) {
		this.owner = action;
		this.dialog = confirmDialog;
	}

	final UseProtectionStoneAction owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// A result of 1 confirms. Any other result only closes the dialog.
		if (dialog.getResult() == 1) {
			ItemSlot itemSlot=GameActivity.getInstance().stage.findItem(owner.owner.limitText);
			// The stone is found by limitText. When present, synthBusy is set, the toggle is
			// disabled and the stone is placed in protectStoneSlot.
			if(itemSlot!=null){
				owner.owner.synthBusy=true;
				owner.owner.protectToggle.setEnabled(false);
				owner.owner.protectStoneSlot.content = itemSlot.item;
			}else{
				GameActivity.getInstance().handleMessage(1, "没有保护石");
			}
		} else if (dialog.getResult() != 0) {
			;
		}
		// The dialog is removed in every outcome.
		ControlManager.getSharedInstance().removeControl(dialog);
	}
}
