/*
 * Closes the role panel's dialog by removing its dialogRoot from the shared ControlManager when
 * onHide fires.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RoleCloseListener implements Lifecycle {
	RoleCloseListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.dialogRoot);
	}

	final RolePanel owner;
}
