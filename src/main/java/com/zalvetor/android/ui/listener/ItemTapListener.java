/*
 * Reacts to the bag grid's selected cell: onShow() records the cell's slot as the inventory's
 * selected attachment, and onHide() opens the slot menu with mode 2 for that slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;

final class ItemTapListener implements Lifecycle {
	final BagPanel owner;
	private final GridView target;

	ItemTapListener(BagPanel owner, GridView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onShow() {
		ItemSlot slot = (ItemSlot) ((ImageItem) this.target.items
				.get(this.target.getSelectedIndex())).attachment;
		UiManager.getInstance().inventory.selectedAttachment = slot;
	}

	@Override
	public final void onHide() {
		int i = this.target.getSelectedIndex();
		// The menu opens only when the cell holds a slot that has an item; an empty cell does
		// nothing.
		if ((((ImageItem) this.target.items.get(i)).attachment != null)
				&& (((ItemSlot) ((ImageItem) this.target.items.get(i)).attachment).item != null))
			BagPanel.showSlotMenu(
					this.owner,
					(ItemSlot) ((ImageItem) this.target.items.get(i)).attachment,
					2);
	}
}
