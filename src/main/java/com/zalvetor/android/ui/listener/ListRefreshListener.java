/*
 * Click listener that removes the owning FamilyPanel's confirmPanel from the shared ControlManager
 * and then calls resetState on that panel. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ListRefreshListener implements Lifecycle {
	final FamilyPanel owner;

	ListRefreshListener(FamilyPanel paramFamilyPanel) {
		this.owner = paramFamilyPanel;
	}

	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		ControlManager.getSharedInstance().removeControl(
				this.owner.confirmPanel);
		this.owner.resetState();
	}
}
