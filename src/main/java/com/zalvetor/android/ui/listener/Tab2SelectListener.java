/*
 * Tab-click handler for ScrapScreen: onHide marks tab 2 as selected, resets tabs 0 and 1 to the
 * normal bitmap, stores selectedTab and rebuilds the list with tab 2's items.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class Tab2SelectListener implements Lifecycle {
	final ScrapScreen owner;

	Tab2SelectListener(ScrapScreen owner) {
		this.owner = owner;
	
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.tabButtons[0].setBitmap(owner.tabNormalBitmap);
		owner.tabButtons[1].setBitmap(owner.tabNormalBitmap);
		owner.tabButtons[2].setBitmap(owner.tabSelectedBitmap);
		owner.selectedTab = 2;
		owner.showTab(owner.selectedTab);
	}

}
