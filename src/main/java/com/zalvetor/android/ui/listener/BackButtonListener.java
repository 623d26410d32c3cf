/*
 * A Lifecycle callback bound to a FamilyRewardPanel: showing does nothing, and hiding closes that
 * panel's window through hideWindow.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class BackButtonListener implements Lifecycle {
	final FamilyRewardPanel familyRewardPanel;

	BackButtonListener(FamilyRewardPanel familyRewardPanel) {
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
