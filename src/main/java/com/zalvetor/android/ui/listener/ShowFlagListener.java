/*
 * Switches the RolePanel to its base slots and refreshes them, skipping the refresh when
 * useBaseSlots is already true; it mirrors HideFlagListener.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ShowFlagListener implements Lifecycle {
	ShowFlagListener(RolePanel rolePanel) {
		owner = rolePanel;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		if (!owner.useBaseSlots) {
			owner.useBaseSlots = true;
			RolePanel.refreshSlots(owner);
		}
	}

	final RolePanel owner;
}
