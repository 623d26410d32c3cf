/*
 * Ties one reward slot, picked by the index given at construction, to a packet send. When onHide
 * runs and that slot has an attachment, the attachment is cast to InventoryItem and its key is
 * sent along with 0L.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class FamilyRewardSlotClickListener implements Lifecycle {
	private final int index;
	final FamilyRewardPanel familyRewardPanel;

	FamilyRewardSlotClickListener(FamilyRewardPanel familyRewardPanel, int i) {
		this.familyRewardPanel = familyRewardPanel;
		index = i;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {
		if(this.familyRewardPanel.itemSlots[this.index].attachment != null){
			GameActivity.getInstance().getKeyState();
			PacketSender.sendTextAndId(0L, ((InventoryItem)this.familyRewardPanel.itemSlots[this.index].attachment).key);
		}
	}
}
