/*
 * Lights the equipment slot that matches the selected grid item while the item is selected, and
 * clears that light when it is deselected. Nothing happens while the key state reports 1006
 * locked.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.ToggleListener;
import com.zalvetor.android.ui.widget.GridView;

final class SelectionToggleListener implements ToggleListener {
	final BagPanel owner;
	private final GridView target;

	SelectionToggleListener(BagPanel owner, GridView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onToggle(boolean selected) {
		if (!GameActivity.getInstance().getKeyState().isLocked(Integer.valueOf(1006))) {
			if (selected) {
				BagPanel.clearEquipSelection(this.owner);

				if (this.target.selectedItem().attachment == null)
					return;

				if (((ItemSlot) this.target.selectedItem().attachment).item.kind != 1) {
					return;
				}

				// slotOrder maps the item's subKind to an index in itemSlots. The slot at the
				// owner's previous selectedIndex is cleared first, so it does not stay lit.
				int i = this.owner.slotOrder[((ItemSlot) this.target.selectedItem().attachment).item.subKind];
				if (this.owner.selectedIndex != -1) {
					this.owner.itemSlots[this.owner.selectedIndex].setOverlayEnabled(false);
					this.owner.selectedIndex = -1;
				}
				this.owner.itemSlots[i].setOverlayEnabled(true);
			} else {
				int j = ((ItemSlot) this.target.selectedItem().attachment).item.subKind;
				// On deselection, a subKind outside slotOrder makes the method return without
				// changing anything.
				if ((j < 0) || (j >= this.owner.slotOrder.length)) {
					return;
				}

				int k = this.owner.slotOrder[j];
				this.owner.itemSlots[k].setOverlayEnabled(false);
			}
		}
	}
}
