/*
 * Handles the battle-toggle button of the pet manage panel: for the pet at PetScreen.selectedIndex
 * it sends command 10202 once, keyed by the pet's experience field, then closes the manage panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BattleToggleListener implements Lifecycle {
	final PetManagePanel owner;
	BattleToggleListener(PetManagePanel owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		// The flag byte is 0 for an unlocked pet and 1 for any other pet; panel type 0 is closed
		// in both cases.
		if(PetScreen.pets[PetScreen.selectedIndex].unlocked){
			Long key=PetScreen.pets[PetScreen.selectedIndex].experience;
			(GameActivity.getInstance()).getKeyState().sendCommand10202Once((byte) 0,key);
			UiManager.getInstance().explore.removePanel((byte) 0);
		} else {
			Long key=PetScreen.pets[PetScreen.selectedIndex].experience;
			String msg="--------now  chu zhan-----"+(PetScreen.selectedIndex);Util.reset();
			(GameActivity.getInstance()).getKeyState().sendCommand10202Once((byte) 1,key);
			UiManager.getInstance().explore.removePanel((byte) 0);
		}
	}
}
