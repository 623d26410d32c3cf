/*
 * Does the same VIP check as ConfirmLevelListener but for the quest selected in tab 1. It closes
 * the TaskPanel's main window. Below VIP 4 it shows a full-screen modal hint whose button goes to
 * VipCloseDialogListener; otherwise it sends the description of the selected acceptableQuests
 * entry through sendDailyOneKey.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.data.QuestInfo;

final class VipDialogListener implements Lifecycle {
	VipDialogListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// The main window goes away on both paths, even when only the hint follows.
			ControlManager.getSharedInstance().removeControl(owner.mainWindow);
			// the one-key daily task needs VIP level 4
			if (GameActivity.getInstance().stage.vipLevel < 4) {
				Container dialog = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
				dialog.setModal(true);
				// Touches outside do not hide the container, so it stays until the hint's listener
				// acts.
				dialog.setHideOnOutsideTouch(false);
				dialog.setModal(true);
				dialog.lockChildren();
				ConfirmDialog cf = new ConfirmDialog("一键每日任务提示", "VIP4才能使用此功能", null, "知道了");
				cf.setClickListener(new VipCloseDialogListener(this, dialog));
				dialog.addChild(cf);
				ControlManager.getSharedInstance().addControl(dialog);
				// Returning here keeps the quest lookup and send from running below VIP 4.
				return;
			}
			// The tab 1 selection must be a valid index into acceptableQuests.
			QuestInfo task = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests.get(owner.tabLists[1].getSelectedIndex());
			owner.sendDailyOneKey(task.description);
	}
}
