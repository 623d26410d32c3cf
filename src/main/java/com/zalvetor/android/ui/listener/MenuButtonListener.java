/*
 * Runs a bag menu action for one slot when onHide fires, closing the owner's detail frame first.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class MenuButtonListener implements Lifecycle {
	final BagPanel owner;
	private final ItemSlot entry;
	private final int index;
	MenuButtonListener(BagPanel owner,final ItemSlot entry,final int i) {
		this.owner = owner;
		this.entry = entry;
		this.index = i;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// An empty slot does nothing: the detail frame stays and onMenuAction is not called.
		if (entry.item != null) {
			ControlManager.getSharedInstance().removeControl(owner.detailFrame);
			owner.detailFrame = null;
			owner.onMenuAction(entry, index, owner.menuLabels);
		}
	}
}
