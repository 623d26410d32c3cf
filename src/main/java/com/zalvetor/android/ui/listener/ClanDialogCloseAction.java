/*
 * Closes the family panel's dialog on click by removing owner.dialog from the shared
 * ControlManager; no other panel state changes.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClanDialogCloseAction implements Lifecycle {
	final FamilyPanel owner;

	ClanDialogCloseAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}
}
