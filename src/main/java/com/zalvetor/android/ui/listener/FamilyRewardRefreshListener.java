/*
 * Shows the reward panel again with the windowState it already holds when onHide runs, so the
 * window is redrawn in its current state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class FamilyRewardRefreshListener implements Lifecycle {

	final FamilyRewardPanel familyRewardPanel;

	FamilyRewardRefreshListener(FamilyRewardPanel familyRewardPanel) {
		this.familyRewardPanel = familyRewardPanel;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {
		this.familyRewardPanel.showWindow(this.familyRewardPanel.windowState);
	}
}
