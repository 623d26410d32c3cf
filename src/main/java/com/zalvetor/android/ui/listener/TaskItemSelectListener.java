/*
 * Handles a pick in the task panel's list. It fetches the quest at the picked row from the stage
 * list for the current tab. If a quest is found, it records the row and sends a one-shot command
 * with the quest's description: 506 for tab 0 and 510 for tab 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.QuestInfo;

final class TaskItemSelectListener implements Lifecycle {
	TaskItemSelectListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// The row index is used unchecked as the position in the stage list, so the tab list
			// and the stage list must stay in the same order.
			int index = owner.tabLists[owner.tabPane.getSelectedIndex()].getSelectedIndex();
			QuestInfo task = null;
			// tab 0 lists the story quests, tab 1 the acceptable ones
			if (owner.tabPane.getSelectedIndex() == 0) {
				task = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(index);
			} else if (owner.tabPane.getSelectedIndex() == 1) {
				task = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests.get(index);
			}
			// For any tab other than 0 or 1, task stays null and nothing happens.
			if (task != null) {
				owner.selectedIndex = index;
				if (owner.tabPane.getSelectedIndex() == 0) {
					GameActivity.getInstance().getKeyState().sendCommand506Once(task.description);
				} else if (owner.tabPane.getSelectedIndex() == 1) {
					// Any rewardGold other than 3 hides the action button and blocks touches on
					// it.
					if (task.rewardGold == 3) {
						owner.actionButton.setVisible(true);
						owner.actionButton.setTouchable(true);
					} else {
						owner.actionButton.setVisible(false);
						owner.actionButton.setTouchable(false);
					}
					GameActivity.getInstance().getKeyState().sendCommand510Once(task.description);
				}
			}
	}
}
