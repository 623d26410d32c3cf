/*
 * Switches the RolePanel off its base slots and refreshes them, skipping the refresh when
 * useBaseSlots is already false.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class HideFlagListener implements Lifecycle {
	HideFlagListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		if (owner.useBaseSlots) {
			owner.useBaseSlots = false;
			RolePanel.refreshSlots(owner);
		}
	}

	final RolePanel owner;
}
