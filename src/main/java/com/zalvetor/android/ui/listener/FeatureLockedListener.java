/*
 * Handles PetScreen's rechargeDialog: button 1 shows a not-yet-available message and closes the
 * dialog, and button 2 only closes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class FeatureLockedListener implements Lifecycle {
	final PetScreen owner;
	FeatureLockedListener(PetScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		// Any other pressed-button value leaves the dialog in place.
		if(owner.rechargeDialog.getPressedButton()==1){
			((GameActivity)GameActivity.getInstance()).handleMessage(1, "功能尚未开放！" );
			PetScreen.rootPanel.removeChild(owner.rechargeDialog);
		} else if(owner.rechargeDialog.getPressedButton()==2){
			PetScreen.rootPanel.removeChild(owner.rechargeDialog);
		}
	}
}
