/*
 * Disposes of its RolePanel, then opens UiManager's team view with argument 0, in that order.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class ResetAndSendListener implements Lifecycle {

	ResetAndSendListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		owner.dispose();
		UiManager.getInstance().team.open((byte) 0);
	}

	final RolePanel owner;
}
