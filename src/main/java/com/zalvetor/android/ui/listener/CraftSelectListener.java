package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Fills the craft slots from the picked recipe according to how many matching items the bag holds.
 */
final class CraftSelectListener implements Lifecycle {
	final ForgePanel owner;

	CraftSelectListener(ForgePanel paramForgePanel) {
		this.owner = paramForgePanel;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		int i = this.owner.craftList.getSelectedIndex();
		this.owner.craftIndex = i;
		MaterialItem recipe = (MaterialItem) this.owner.craftItems[this.owner.craftIndex].item;
		// Does nothing for an empty row or while craftPending is set.
		if (recipe != null)
			if (this.owner.craftPending == null) {
				int itemCount = this.owner.countItemsByName(recipe.name);
				this.owner.resetSynthesis();
                this.owner.craftButton.setVisible(false);
                this.owner.craftButton.setEnabled(false);
                // NAMES is indexed by recipe.need, which must fall within the array.
                this.owner.craftNameLabel.setText(
                        "<mark c="
                                + ColorText.getColorHex(recipe.tier)
                                + ">"
                                + recipe.description
                                + "</mark>`"
                                + AttributeNames.NAMES[recipe.need]
                                + ": +" + recipe.have);
				// Three or more matches fill three slots with the button hidden. Two or one fill
				// that many slots and enable the button, and zero leaves it hidden.
				if (itemCount >= 3) {
					for (int j = 0; j < 3; j++) {
						this.owner.craftSlots[j].content = this.owner.craftItems[this.owner.craftIndex].item;
						this.owner.craftButton.setVisible(false);
						this.owner.craftButton.setEnabled(false);
					}
				} else if (itemCount == 2) {
					for (int k = 0; k < 2; k++) {
						this.owner.craftSlots[k].content = this.owner.craftItems[this.owner.craftIndex].item;
						this.owner.craftButton.setVisible(true);
						this.owner.craftButton.setEnabled(true);
						this.owner.craftButton.setListener(new CraftFinishListenerA(this));
					}
				} else if (itemCount == 1) {
					this.owner.craftSlots[0].content = this.owner.craftItems[this.owner.craftIndex].item;
					this.owner.craftButton.setVisible(true);
					this.owner.craftButton.setEnabled(true);
					this.owner.craftButton.setListener(new CraftFinishListenerB(this));
				}
				// The result slot is cleared for every count.
				this.owner.craftResultSlot.content = null;
			}
	}
}
