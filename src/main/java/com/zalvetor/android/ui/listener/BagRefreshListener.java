/*
 * Calls the owning bag panel's showTimeInfo() each time onHide runs; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class BagRefreshListener implements Lifecycle {
	final BagPanel owner;
	BagRefreshListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.showTimeInfo();
	}
}
