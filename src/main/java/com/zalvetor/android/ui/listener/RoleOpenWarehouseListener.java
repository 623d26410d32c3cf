/*
 * Disposes the role panel first, then sends a one-time 3006 command with the warehouse key, so the
 * panel is gone before the request goes out.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class RoleOpenWarehouseListener implements Lifecycle {
	RoleOpenWarehouseListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		owner.dispose();
		GameActivity.getInstance().getKeyState().sendCommand3006Once("lxd_cangku_1");
	}

	final RolePanel owner;
}
