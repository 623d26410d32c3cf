/*
 * Handles the answer to the abandon-quest confirmation that AbandonTaskListener opens. It reaches
 * the TaskPanel through owner.owner to clear storyLoaded and to read the tab 0 selection, then
 * sends the chosen quest's description.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.data.QuestInfo;

/**
 * Button 1 abandons the selected story quest with command 554. Any button removes the dialog.
 */
final class AbandonConfirmListener implements Lifecycle {
	AbandonConfirmListener(AbandonTaskListener l, ConfirmDialog dialog2) {
		owner = l;
		dialog = dialog2;
	}
	
	final AbandonTaskListener owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			if (dialog.getPressedButton() == 1) {
				owner.owner.storyLoaded = false;
				// The tab 0 selection is read at click time, not from the deleteIndex saved when
				// the dialog opened, and it must still be a valid storyQuests index or get throws.
				QuestInfo task = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(owner.owner.tabLists[0].getSelectedIndex());
				GameActivity.getInstance().getKeyState().sendCommand554Once(task.description);
			} else {
				dialog.getPressedButton();
			}
			// Runs after a send as well, so the dialog is gone on every path that does not throw.
			ControlManager.getSharedInstance().removeControl(dialog);
	}

	private final ConfirmDialog dialog;
}
