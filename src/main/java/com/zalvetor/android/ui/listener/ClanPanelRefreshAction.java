/*
 * On click, resets the family panel by calling its resetState method.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ClanPanelRefreshAction implements Lifecycle {
	final FamilyPanel owner;

	ClanPanelRefreshAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		this.owner.resetState();
	}
}
