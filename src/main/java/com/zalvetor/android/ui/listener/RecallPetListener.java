/*
 * Click handler for PetScreen's recycleButton. onHide calls sendCommand10202Once with 0 and the
 * experience key of the first pet whose unlocked flag is set, then stops.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class RecallPetListener implements Lifecycle {
    final PetScreen owner;

    RecallPetListener(PetScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
    	
    	  for (int i = 0;i<PetScreen.pets.length;i++) {
			 if (PetScreen.pets[i].unlocked==true) {
				 Long petId = PetScreen.pets[i].experience;
			        byte b = (byte) 0;
			        GameActivity.getInstance().getKeyState().sendCommand10202Once(b,petId);
			        String s = "--------now  shouhui zhan-----"+i;
				    Util.reset();
				 return;
			}
		}
        // Reached only when no pet is flagged. It uses the selected cell's pet, so selectedIndex
        // has to be below pets.length.
        Long petId = (long)PetScreen.pets[PetScreen.selectedIndex].experience;
        byte b = (byte) 0;
        GameActivity.getInstance().getKeyState().sendCommand10202Once(b,petId);
        
    }
}
