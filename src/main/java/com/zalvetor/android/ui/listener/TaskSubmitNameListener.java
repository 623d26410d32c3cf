/*
 * Submits the panel's current task when onHide fires. It closes the sub window, sends the task
 * description as UTF in packet 552 under key 1009, and then points the scene at this quest. The
 * scene and stage updates after the send block run whether or not the packet went out.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class TaskSubmitNameListener implements Lifecycle {
	TaskSubmitNameListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// The sub window is removed first, so it closes even when the lock blocks the send.
			ControlManager.getSharedInstance().removeControl(owner.subWindow);
			PacketSender packet = GameActivity.getInstance().getKeyState();
			String note = owner.currentTask.description;
			// only send while no request is recorded under key 1009
			if (!packet.isLocked(Integer.valueOf(1009))) {
				ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bOutputStream);
				try {
					out.writeUTF(note);
					// The lock is recorded only after the write. On IOException it stays
					// clear, so the next hide can retry.
					packet.recordLock(Integer.valueOf(1009));
					GameActivity.getInstance().getConnection().sendPacket(552, bOutputStream.toByteArray());
					Util.reset();
					out.close();
					bOutputStream.close();
				} catch (IOException e1) {
					Util.printException(e1);
				}
			}
			// The selected quest is set, the quest tip is hidden, its pending flag is cleared and
			// stage.refreshPending is raised, in that order.
			UiManager.getInstance().scene.selectedQuest = owner.currentTask;
			UiManager.getInstance().scene.questTipWidget.setVisible(false);
			UiManager.getInstance().scene.questTipPending = false;
			GameActivity.getInstance().stage.refreshPending = true;
	}
}
