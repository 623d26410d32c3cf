/*
 * Closes the ScrapScreen's exchange view by removing owner.previousScene from the shared
 * ControlManager on onHide; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ExchangeCloseAction implements Lifecycle {
	final ScrapScreen owner;

	ExchangeCloseAction(ScrapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.previousScene);
	}

}
