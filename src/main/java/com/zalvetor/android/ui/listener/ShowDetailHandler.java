/*
 * Shows item details for the first refine slot's attachment, cast to Item, when that slot is
 * non-null and selectedItems is non-empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowDetailHandler implements Lifecycle {

	final ForgePanel panel;

	ShowDetailHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		if (panel.refineSlots[0] != null && panel.selectedItems.size() > 0) {
			UiManager.getInstance().team.showItemDetail((Item) panel.refineSlots[0].attachment);
		}
	}

}
