/*
 * Accepts the quest selected in tab 1 of the TaskPanel from the stage's acceptableQuests. It keeps
 * the index as pendingIndex, closes the main window, sends the description with
 * sendCommand3006Once, cancels auto-hang and refreshes the stage's quests.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.sdk.Util;

final class SelectTaskListener implements Lifecycle {
	SelectTaskListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			owner.pendingIndex = owner.tabLists[1].getSelectedIndex();
			String index = "index:" + owner.pendingIndex;
			Util.reset();
			ControlManager.getSharedInstance().removeControl(owner.mainWindow);
			// pendingIndex must be a valid acceptableQuests index, or get throws after the window
			// is already closed.
			QuestInfo task = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests.get(owner.pendingIndex);
			GameActivity.getInstance().getKeyState().sendCommand3006Once(task.description);
			AutoHangPanel.cancelAutoHang();
			GameActivity.getInstance().stage.refreshQuests();
	}
}
