/*
 * Dialog lifecycle callback whose only work happens on hide: it removes its ConfirmDialog from the
 * shared ControlManager, whichever button closed it.
 */
package com.zalvetor.android;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class CancelHandler implements Lifecycle {
	final GameActivity owner;

	private final ConfirmDialog target;

	CancelHandler(final GameActivity owner, final ConfirmDialog target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(target);
	}
}
