/*
 * Click handler for PetScreen's petGrid. onHide stores the clicked cell in PetScreen.selectedIndex
 * and handles three cases. For a cell holding a pet, it copies the name, rank, level2, maxLevel, a
 * new Actor for the sprite and the attribute values into PetScreen's static fields, then calls
 * explore.buildPanel(0). An opened cell with no pet shows a message, and a cell past the opened
 * count offers to open one more.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterAttributes;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectPetListener implements Lifecycle {
    final PetScreen owner;

    SelectPetListener(PetScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
	    PetScreen.selectedIndex = owner.petGrid.getSelectedIndex();
        // Opened cells run from 0 to gridColumns - 1. With 3 pets and 8 opened cells, index 5 gets
        // the message and index 9 reaches the last branch.
        if (PetScreen.selectedIndex >= PetScreen.pets.length && (PetScreen.gridColumns - 1) >= PetScreen.selectedIndex) {
            byte b = (byte) 1;
            GameActivity.getInstance().handleMessage(b, "这里没有宠物");
        } else if (PetScreen.selectedIndex < PetScreen.pets.length) {
            // This check comes before the opened-count check, so a pet whose cell lies past
            // gridColumns is still shown.
            CharacterAttributes charPet = PetScreen.pets[PetScreen.selectedIndex];
            PetScreen.petName = charPet.description;
			PetScreen.petLevel = charPet.rank;
            PetScreen.petExp = charPet.level2;
            PetScreen.petExpMax = charPet.maxLevel;
            if (PetScreen.petSprite != null) {
                PetScreen.petSprite = null;
            }
            PetScreen.petSprite = new Actor(charPet.sprites[0]);
            // Only ids 0, 2, 3, 4 and 5 are copied. When the pet lacks one of them, the static
            // field keeps the previously selected pet's value.
            for (int i = 0; i < charPet.growthTable.length; i++) {
                switch (charPet.growthTable[i][0]) {
                    case 0:
                    	PetScreen.attrValue0 = charPet.growthTable[i][1];
                        break;
                    case 2:
                    	PetScreen.attrValue2 = charPet.growthTable[i][1];
                        break;
                    case 3:
                    	PetScreen.attrValue3 = charPet.growthTable[i][1];
                        break;
                    case 4:
                    	PetScreen.attrValue4 = charPet.growthTable[i][1];
                        break;
                    case 5:
                    	PetScreen.attrValue5 = charPet.growthTable[i][1];
                        break;
                }
            }
            for (int i = 0; i < charPet.bonusTable.length; i++) {
                switch (charPet.bonusTable[i][0]) {
                    case 0:
                    	PetScreen.bonusAttrValue0 = charPet.bonusTable[i][1];
                        break;
                    case 2:
                    	PetScreen.bonusAttrValue2 = charPet.bonusTable[i][1];
                        break;
                    case 3:
                    	PetScreen.bonusAttrValue3 = charPet.bonusTable[i][1];
                        break;
                    case 4:
                    	PetScreen.bonusAttrValue4 = charPet.bonusTable[i][1];
                        break;
                    case 5:
                    	PetScreen.bonusAttrValue5 = charPet.bonusTable[i][1];
                        break;
                }
            }
            UiManager.getInstance().explore.buildPanel((byte) 0);
        } else if (PetScreen.selectedIndex > PetScreen.gridColumns - 1) {
            ConfirmDialog dialog = new ConfirmDialog("背包扩容", "确定花费10元宝开启1个格子？");
            PetScreen.rootPanel.addChild(dialog);
            // The dialog's listener receives both this listener and the dialog.
            dialog.setClickListener(new PetDismissListener(this, dialog));
        }
    }
}
