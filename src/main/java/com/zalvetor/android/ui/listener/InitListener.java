/*
 * Turns a rank-list selection into an action menu, copying the selected row into selectedIndex
 * before opening the menu that reads it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class InitListener implements Lifecycle {
	final WantedScreen owner;

	InitListener(WantedScreen container) {
		owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.selectedIndex = owner.rankList.getSelectedIndex();
		owner.openActionMenu();
	}
}
