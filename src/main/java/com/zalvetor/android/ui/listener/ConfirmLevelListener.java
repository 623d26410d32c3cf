/*
 * Runs the one-key daily task for the TaskPanel's currentTask after closing its subWindow. Below
 * VIP level 4 it instead shows a full-screen modal container holding a hint dialog, which
 * CloseHintDialogListener closes.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;

final class ConfirmLevelListener implements Lifecycle {
	ConfirmLevelListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// The subWindow is removed on both paths, before the VIP check.
			ControlManager.getSharedInstance().removeControl(owner.subWindow);
			// the one-key daily task needs VIP level 4
			if (GameActivity.getInstance().stage.vipLevel < 4) {
				Container dialog = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
				dialog.setModal(true);
				// Touches outside do not hide the container, so its removal is left to
				// CloseHintDialogListener.
				dialog.setHideOnOutsideTouch(false);
				dialog.setModal(true);
				dialog.lockChildren();
				ConfirmDialog cf = new ConfirmDialog("一键每日任务提示", "VIP4才能使用此功能", null, "知道了");
				cf.setClickListener(new CloseHintDialogListener(this, dialog));
				dialog.addChild(cf);
				ControlManager.getSharedInstance().addControl(dialog);
				return;
			}
			// Reached only when vipLevel is 4 or more.
			owner.sendDailyOneKey(owner.currentTask.description);
	}
}
