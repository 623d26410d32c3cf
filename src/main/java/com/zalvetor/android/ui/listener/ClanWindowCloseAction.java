/*
 * Closing the create-family window restores the family panel. The panel reached through
 * owner.panel.familyPanel is added back to the shared ControlManager before the create window is
 * removed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class ClanWindowCloseAction implements Lifecycle {
	final CreateFamilyDialogAction owner;
	private final Container window;

	ClanWindowCloseAction(CreateFamilyDialogAction owner, Container window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().addControl(owner.panel.familyPanel);
		ControlManager.getSharedInstance().removeControl(window);
	}
}
