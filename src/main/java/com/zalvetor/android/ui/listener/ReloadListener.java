/*
 * Lifecycle hook whose hide callback just closes the owning bag panel; show does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ReloadListener implements Lifecycle {
	final BagPanel owner;
	ReloadListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.close();
	}
}
