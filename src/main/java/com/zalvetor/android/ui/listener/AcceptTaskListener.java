/*
 * Accepts the story quest selected in tab 0 of a TaskPanel. It closes the panel's main window,
 * sends the quest's description through sendCommand3006Once, stops auto-hang and has the stage
 * refresh its quests.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.QuestInfo;

final class AcceptTaskListener implements Lifecycle {
	AcceptTaskListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// The window is removed before the lookup, so a bad index throws after the window is
			// already gone.
			ControlManager.getSharedInstance().removeControl(owner.mainWindow);
			// The tab 0 selection must be a valid index into storyQuests.
			QuestInfo task = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(owner.tabLists[0].getSelectedIndex());
			GameActivity.getInstance().getKeyState().sendCommand3006Once(task.description);
			AutoHangPanel.cancelAutoHang();
			GameActivity.getInstance().stage.refreshQuests();
	}
}
