/*
 * Calls release on the owning rank list screen when onHide fires; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RankRefreshListener implements Lifecycle {
	final RankListScreen owner;
	RankRefreshListener(RankListScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		owner.release();
	}
}
