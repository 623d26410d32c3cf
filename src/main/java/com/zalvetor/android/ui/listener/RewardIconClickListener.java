/*
 * Highlights the slot's reward button and sends one step title of the owner's current task, with a
 * long argument of 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class RewardIconClickListener implements Lifecycle {
	RewardIconClickListener(TaskPanel owner2, int slotIndex) {
		owner = owner2;
		slot = slotIndex;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		owner.rewardIconButtons[slot].setOverlayEnabled(true);
		GameActivity.getInstance().getKeyState();
		// The list index is shifted down by one, so selected index 1 sends stepTitles[0]; a
		// selection below 1 falls outside the array.
		PacketSender.sendTextAndId(0L, owner.currentTask.stepTitles[owner.rewardList.getSelectedIndex() - 1]);
	}

	private final int slot;
}
