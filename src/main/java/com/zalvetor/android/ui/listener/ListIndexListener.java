/*
 * Passes the list index captured at construction to RewardPanel2.claimItem when clicked, so each
 * row needs its own listener.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ListIndexListener implements Lifecycle {
	final RewardPanel2 owner;
	ListIndexListener(RewardPanel2 owner, int index) {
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
