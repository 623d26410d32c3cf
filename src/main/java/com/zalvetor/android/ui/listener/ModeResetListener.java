/*
 * On click, clears RewardPanel2.leftSelected and then shows the reward at the index captured when
 * this listener was built.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ModeResetListener implements Lifecycle {
	final RewardPanel2 owner;
	ModeResetListener(RewardPanel2 owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		owner.leftSelected=false;
		owner.showReward(index);
	}
	private final int index;
}
