/*
 * On click, claims the item at the menu index stored at construction through
 * RewardPanel2.claimItem, so one instance serves one index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class MenuIndexListener implements Lifecycle {
	final RewardPanel2 owner;
	MenuIndexListener(RewardPanel2 owner, int index) {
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
