package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Removes owner.rootPanel as read at click time, so the current root is the one taken down.
 */
final class CloseListener7 implements Lifecycle {
	final ScrapScreen owner;

	CloseListener7(ScrapScreen owner) {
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
