/*
 * Lifecycle hook that, on hide, removes the SoulRefinePanel's bonus dialog from the shared control
 * manager; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseAwardListener implements Lifecycle {

	final SoulRefinePanel owner;
	CloseAwardListener(SoulRefinePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.bonusDialog);
	}
}
