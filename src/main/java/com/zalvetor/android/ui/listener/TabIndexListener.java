/*
 * Passes the tab index given at construction to RewardPanel2.claimItem when clicked, so each tab
 * needs its own instance.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabIndexListener implements Lifecycle {
	final RewardPanel2 owner;
	TabIndexListener(RewardPanel2 owner, int tabIndex) {
		this.owner = owner;
		this.index = tabIndex;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		owner.claimItem(index);
	}
	private final int index;
}
