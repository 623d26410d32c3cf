/*
 * Removes the forge panel's confirmPanel from the shared ControlManager in onHide; onShow is
 * empty, so all the work happens when that callback fires.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
  * 关闭合成对话框
  */
final class CloseDialogHandler implements Lifecycle {

	final ForgePanel panel;

	CloseDialogHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// 移除确认面板
		ControlManager.getSharedInstance().removeControl(panel.confirmPanel);
	}

}
