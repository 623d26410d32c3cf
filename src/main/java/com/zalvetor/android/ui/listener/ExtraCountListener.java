/*
 * Handles the answer to the TaskPanel's confirmDialog about extra counts. On button 1 it refuses
 * when none are left. Otherwise it shows tab 2 of the main view, building the view first if
 * mainWindow exists but is not shown, and sends command 1070. The dialog is removed whichever
 * button was pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class ExtraCountListener implements Lifecycle {
	ExtraCountListener(TaskPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.confirmDialog.getPressedButton() == 1) {
			// With 3 buyable and 3 bought the difference is 0 and the refusal shows; any other
			// difference, negative included, goes on to the window branches.
			if (owner.vipBuyableToday - owner.boughtToday == 0) {
				GameActivity.getInstance().handleMessage(1, "抱歉,您今日的增次数量用尽。");
			} else if (owner.mainWindow != null && !ControlManager.getSharedInstance().containsControl(owner.mainWindow)) {
				owner.buildMainView();
				owner.tabPane.selectTab(2);
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand1070();
			} else if (ControlManager.getSharedInstance().containsControl(owner.mainWindow)) {
				owner.tabPane.selectTab(2);
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand1070();
			}
		} else if (owner.confirmDialog.getPressedButton() == 0);

		ControlManager.getSharedInstance().removeControl(owner.confirmDialog);
	}

	final TaskPanel owner;
}
