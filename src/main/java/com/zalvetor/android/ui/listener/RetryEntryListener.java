/*
 * On hide, uses the item attached to the bag's mount slot again, provided one is attached and it
 * still has stock.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.Lifecycle;

final class RetryEntryListener implements Lifecycle {
	final BagPanel owner;
	RetryEntryListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.mountSlot.attachment != null) {
			ItemSlot item = (ItemSlot)owner.mountSlot.attachment;
			// A null item or a stack count of 0 skips the call; useItem gets the owner, the
			// attached slot and 0.
			if (item.item != null && item.item.stackCount > 0) BagPanel.useItem(owner,(ItemSlot)owner.mountSlot.attachment, 0);
		}
	}
}
