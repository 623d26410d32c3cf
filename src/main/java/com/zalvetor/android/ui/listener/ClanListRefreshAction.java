/*
 * On click, resets the family panel by delegating to its resetState method.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ClanListRefreshAction implements Lifecycle {
	final FamilyPanel owner;

	ClanListRefreshAction(FamilyPanel owner) {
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
