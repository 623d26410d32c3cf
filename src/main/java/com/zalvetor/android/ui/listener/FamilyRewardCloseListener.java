/*
 * Hides the owning reward panel's window each time onHide runs; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class FamilyRewardCloseListener implements Lifecycle {

	final FamilyRewardPanel familyRewardPanel;

	FamilyRewardCloseListener(FamilyRewardPanel familyRewardPanel) {
		this.familyRewardPanel = familyRewardPanel;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {
		this.familyRewardPanel.hideWindow();
	}
}
