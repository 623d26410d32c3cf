/*
 * Click listener for the dungeon icon shown in state 1. onHide opens a ConfirmDialog with
 * owner.m_depr as its message and the buttons "确定" and "返回", and registers it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ReviveConfirmListener implements Lifecycle {
	final DungeonPanel owner;

	ReviveConfirmListener(DungeonPanel paramDungeonPanel) {
		this.owner = paramDungeonPanel;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
		ConfirmDialog confirmDialog = new ConfirmDialog("温馨提示",
				this.owner.m_depr, "确定", "返回");

		ControlManager.getSharedInstance().addControl(confirmDialog);
		// The result listener gets the dialog itself, so it can read the pressed button and remove
		// the dialog.
		confirmDialog.setClickListener(
				new ReviveConfirmResultListener(this, confirmDialog));
	}
}
