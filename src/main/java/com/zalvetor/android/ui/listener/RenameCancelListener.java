/*
 * Cancel button of the rename box: closes the box through UiManager's explore object with
 * removePanel(1) and sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RenameCancelListener implements Lifecycle {
	final PetManagePanel owner;
	RenameCancelListener(PetManagePanel owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		UiManager.getInstance().explore.removePanel((byte) 1);
	}
}
