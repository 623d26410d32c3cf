/*
 * On onHide, opens the team view's detail for the item in this listener's slot entry, but only
 * while the panel's bonusIcon has an attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SoulRefineShowDetailListener implements Lifecycle {
	final SoulRefinePanel owner;
	private final ItemSlot entry;
	SoulRefineShowDetailListener(SoulRefinePanel owner,final ItemSlot entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The check reads bonusIcon, not entry, so the entry's item is shown whenever that icon
		// holds any attachment.
		if (owner.bonusIcon.attachment != null) {
			UiManager.getInstance().team.showItemDetail(entry.item);
		}
	}
}
