/*
 * Closes the family panel on click by removing owner.panel from the shared ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClanPanelCloseAction implements Lifecycle {
	final FamilyPanel owner;

	ClanPanelCloseAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.panel);
	}
}
