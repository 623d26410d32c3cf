/*
 * Handles the discard confirmation dialog: button 1 on a pet that is not unlocked sends the
 * discard and closes the manage panel; every other case only removes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DiscardConfirmListener implements Lifecycle {
	final DiscardClickListener owner;
	DiscardConfirmListener(DiscardClickListener owner, ConfirmDialog confirmDialog) {
		this.owner = owner;
		this.dialog = confirmDialog;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		if(!PetScreen.pets[PetScreen.selectedIndex].unlocked){
			if(dialog.getPressedButton()==1){
				Long key=PetScreen.pets[PetScreen.selectedIndex].experience;
				// owner.owner reaches the PetManagePanel; the key sent is the pet's experience
				// field.
				owner.owner.sendDiscardPet(key);
				UiManager.getInstance().collection.reset();
				UiManager.getInstance().explore.removePanel((byte) 0);
			} else {
				owner.owner.panel.removeChild(dialog);
			}
		}else
			owner.owner.panel.removeChild(dialog);
	}
	private final ConfirmDialog dialog;
}
