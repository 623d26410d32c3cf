/*
 * Closes the scrap screen by removing its rootPanel from the shared ControlManager; onShow does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ScrapCloseListener implements Lifecycle {
	final ScrapScreen owner;

	ScrapCloseListener(ScrapScreen owner) {
		this.owner = owner;

	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(
				owner.rootPanel);
	}

}
