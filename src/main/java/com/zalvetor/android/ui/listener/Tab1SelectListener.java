/*
 * Tab-click handler for ScrapScreen: onHide marks tab 1 as selected, resets tabs 0 and 2 to the
 * normal bitmap, stores selectedTab and rebuilds the list with tab 1's items.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class Tab1SelectListener implements Lifecycle {

	final ScrapScreen owner;

	Tab1SelectListener(ScrapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.tabButtons[0].setBitmap(owner.tabNormalBitmap);
		owner.tabButtons[1].setBitmap(owner.tabSelectedBitmap);
		owner.tabButtons[2].setBitmap(owner.tabNormalBitmap);
		owner.selectedTab = 1;
		owner.showTab(owner.selectedTab);
	}

}
