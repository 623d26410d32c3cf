/*
 * Forwards a click to RewardPanel2.claimItem with the index fixed at construction, so each grid
 * index needs its own instance.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class GridIndexListener implements Lifecycle {
	final RewardPanel2 owner;
	GridIndexListener(RewardPanel2 owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		owner.claimItem(index);
	}
	private final int index;
}
