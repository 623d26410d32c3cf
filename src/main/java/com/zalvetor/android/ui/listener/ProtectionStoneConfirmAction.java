/*
 * Handles the protection-stone confirm dialog closing. Button 1 looks up the item named by the
 * grandparent's limitText on the stage and, if the item is found, locks the star slot and attaches
 * that item to the protect slot. The dialog is removed afterwards in every case.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ProtectionStoneConfirmAction implements Lifecycle {

	/** 确认对话框 */
	private final ConfirmDialog dialog;

	ProtectionStoneConfirmAction(UseProtectionHandler action,
			ConfirmDialog confirmDialog) {
		this.owner = action;
		this.dialog = confirmDialog;
	}

	final UseProtectionHandler owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Button 1 is the only index that changes state.
		if (dialog.getPressedButton() == 1) {
			ItemSlot itemSlot=GameActivity.getInstance().stage.findItem(owner.owner.limitText);
			if(itemSlot!=null){
				// synthBusy is set and forgeStarSlotC made untouchable before the stone is
				// attached, so the star slot cannot be touched once a stone is in place.
				owner.owner.synthBusy=true;
				owner.owner.forgeStarSlotC.setTouchable(false);
				owner.owner.forgeProtectSlot.attachment = itemSlot.item;
			}else{
				// No matching item leaves slot state untouched and only shows the message.
				GameActivity.getInstance().handleMessage(1, "没有保护石");
			}
		} else if (dialog.getPressedButton() != 0) {
			;
		}
		// Runs for every button, so the dialog always leaves the control manager when it hides.
		ControlManager.getSharedInstance().removeControl(dialog);
	}
}
