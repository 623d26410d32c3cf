/*
 * Disposes of the RolePanel it was built with when onHide runs; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ForwardRefreshListener implements Lifecycle {
	ForwardRefreshListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		owner.dispose();
	}

	final RolePanel owner;
}
