/*
 * Handles a pick in the forge panel's synthesis list. It stores the picked row in synthIndex and
 * reads that row's material. It then resets the synthesis area and writes the material's
 * tier-colored description and attribute bonus into the detail label. Finally it fills synthesis
 * slots according to how many of that material the bag holds.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.ui2.Lifecycle;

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
		int i = this.owner.synthList.getSelectedIndex();
		this.owner.synthIndex = i;
		// synthIndex is set first because every later step reads the row through it. The cast
		// expects the row to hold a MaterialItem or null.
		MaterialItem recipe = (MaterialItem) this.owner.bagInlayItems[this.owner.synthIndex].item;
		// Does nothing for an empty row or while pendingEquip is set.
		if (recipe != null)
			if (this.owner.pendingEquip == null) {
				int itemCount = this.owner.countItemsByName(recipe.name);
				// resetSynthesis runs before any slot is filled. The button stays hidden unless a
				// count case below shows it. A count of zero fills no slot and leaves the button
				// hidden.
				this.owner.resetSynthesis();
                this.owner.synthButton.setVisible(false);
                this.owner.synthButton.setTouchable(false);
                // recipe.need indexes AttributeNames.names, so it must lie in that array's range.
                this.owner.synthDetailLabel.setText(
                        "<mark c="
                                + BagPanel.getColorHex(recipe.tier)
                                + ">"
                                + recipe.description
                                + "</mark>`"
                                + AttributeNames.names[recipe.need]
                                + ": +" + recipe.have);
				// Three or more fills all three slots and keeps the button hidden. Two fills slots
				// 0 and 1, and one fills slot 0. Both of those show the button with their own
				// finish listener.
				if (itemCount >= 3) {
					for (int j = 0; j < 3; j++) {
						this.owner.synthSlotButtons[j].attachment = this.owner.bagInlayItems[this.owner.synthIndex].item;
						this.owner.synthButton.setVisible(false);
						this.owner.synthButton.setTouchable(false);
					}
				} else if (itemCount == 2) {
					for (int k = 0; k < 2; k++) {
						this.owner.synthSlotButtons[k].attachment = this.owner.bagInlayItems[this.owner.synthIndex].item;
						this.owner.synthButton.setVisible(true);
						this.owner.synthButton.setTouchable(true);
						this.owner.synthButton.setClickListener(new CraftFinishListenerA(this));
					}
				} else if (itemCount == 1) {
					this.owner.synthSlotButtons[0].attachment = this.owner.bagInlayItems[this.owner.synthIndex].item;
					this.owner.synthButton.setVisible(true);
					this.owner.synthButton.setTouchable(true);
					this.owner.synthButton.setClickListener(new CraftFinishListenerB(this));
				}
				// synthItemBox is cleared in every count case, zero included.
				this.owner.synthItemBox.attachment = null;
			}
	}
}
