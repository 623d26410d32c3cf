package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

/**
 * Marks the reward slot as selected and sends the item at the same slot.
 */
final class SlotClaimDirectListener implements Lifecycle {
	SlotClaimDirectListener(TaskPanel owner2, int slotIndex) {
		owner = owner2;
		slot = slotIndex;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		owner.rewardIconButtons[slot].setSelected(true);
		GameActivity.getInstance().getKeyState();
		// slot must be a valid index in both rewardIconButtons and itemIds.
		PacketSender.sendTextAndId(0L, owner.currentTask.itemIds[slot]);
	}

	private final int slot;
}
