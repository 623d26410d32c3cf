/*
 * Sends one-shot command 553 with the description of the panel's currentTask when onHide fires.
 * currentTask must be set, because its field is read without a null check.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.QuestInfo;

final class TaskSelectItemListener implements Lifecycle {
	TaskSelectItemListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			QuestInfo task = owner.currentTask;
			PacketSender packetSender = GameActivity.getInstance().getKeyState();
			packetSender.sendCommand553Once(task.description);
	}
}
