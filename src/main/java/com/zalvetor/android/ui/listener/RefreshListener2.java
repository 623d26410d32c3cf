package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Runs on hide and only asks the owning bag panel to show its time info.
 */
final class RefreshListener2 implements Lifecycle {
	final BagPanel owner;
	RefreshListener2(BagPanel owner) {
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
