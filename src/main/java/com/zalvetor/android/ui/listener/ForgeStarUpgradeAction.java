/*
 * Shows the item detail view for the equipment in the forge slot and does nothing while forgeSlotA
 * is empty. At or above maxEnhanceLevel the bag item itself is shown. Below that, a copy gets
 * starLevel plus one, and attrValuesC is scaled for each nonzero attribute before the copy is
 * shown.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ForgeStarUpgradeAction implements Lifecycle {
	final ForgePanel owner;

	ForgeStarUpgradeAction(ForgePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (this.owner.forgeSlotA.attachment != null) {
			// The copy holds the preview values; the bag item is only read from here on.
			Item item = this.owner.bagEquips[this.owner.forgeSelectedIndex].item.copy();
			if (((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel >= this.owner.maxEnhanceLevel) {
				((EquipItem) item).starLevel = (byte) this.owner.maxEnhanceLevel;
				UiManager.getInstance().team.showItemDetail(this.owner.bagEquips[this.owner.forgeSelectedIndex].item);
			} else if (((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel < this.owner.maxEnhanceLevel) {
				// preview of the equipment one star level higher
				((EquipItem) item).starLevel = (byte) (((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel + 1);
				for (int i = 0; i < ((EquipItem) item).attrValuesA.length; i++) {
					if (((EquipItem) item).attrValuesA[i] != 0) {
						float valueA = (float) ((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).attrValuesA[i];
						// The factor is recipes[starLevel].icon parsed as a float, indexed by the
						// current level rather than the new one. For example, a value of 7 with
						// factor 1.5 truncates to 10. A product that truncates to 0 or below, such
						// as 3 times 0.2, becomes 1. A text that is not a number makes parseFloat
						// throw.
						if ((int) (valueA * Float.parseFloat(this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].icon)) <= 0) {
							((EquipItem) item).attrValuesC[i] = 1;
						} else {
							((EquipItem) item).attrValuesC[i] = (int) (((float) ((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).attrValuesA[i]) * Float.parseFloat(this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].icon));
						}
					}
				}
				UiManager.getInstance().team.showItemDetail(item);
			}
		}
	}
}
