/*
 * Highlights the slot's reward button and sends the current task's step title for the same slot,
 * with a long argument of 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class RewardItemClickListener implements Lifecycle {
	RewardItemClickListener(TaskPanel owner2, int slotIndex) {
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
		// Unlike RewardIconClickListener, the slot itself indexes stepTitles, so slot 2 sends
		// stepTitles[2].
		PacketSender.sendTextAndId(0L, owner.currentTask.stepTitles[slot]);
	}

	private final int slot;
}
