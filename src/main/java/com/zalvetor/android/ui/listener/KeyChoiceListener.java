package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Buttons 1, 3 and 2 store key type 0, 1 and 2 on the owner and then ask it to confirm; button 4
 * only closes the dialog.
 */
final class KeyChoiceListener implements Lifecycle {
	
	final TreasureChest owner;
	
	KeyChoiceListener(final TreasureChest owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		
		if (owner.dialog.getPressedButton() == 1){
			owner.keyType = 0;
			// Removed before showKeyChoiceDialog runs, because that call replaces owner.dialog;
			// removing afterwards would drop the new confirmation dialog instead.
			ControlManager.getSharedInstance().removeControl(owner.dialog);
			owner.showKeyChoiceDialog();
		}
		else if(owner.dialog.getPressedButton() == 3) {
			owner.keyType = 1;
			ControlManager.getSharedInstance().removeControl(owner.dialog);
			owner.showKeyChoiceDialog();
		} 
		else if(owner.dialog.getPressedButton() == 2) {
			owner.keyType = 2;
			ControlManager.getSharedInstance().removeControl(owner.dialog);
			owner.showKeyChoiceDialog();
		} 
		else if (owner.dialog.getPressedButton() == 4){
			ControlManager.getSharedInstance().removeControl(owner.dialog);
		}
	}
}
