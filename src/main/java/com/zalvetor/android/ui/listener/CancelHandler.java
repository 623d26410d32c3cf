/*
 * Closes the forge panel's confirmation panel: onHide removes panel.confirmPanel from the shared
 * ControlManager, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
  * 取消
  */
final class CancelHandler implements Lifecycle {

	final ForgePanel panel;

	CancelHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// 关闭确认面板
		ControlManager.getSharedInstance().removeControl(panel.confirmPanel);
	}

}
