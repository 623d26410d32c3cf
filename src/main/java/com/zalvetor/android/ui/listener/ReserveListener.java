/*
 * Holds a BattleWorld reference for a lifecycle listener whose onShow and onHide both do nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ReserveListener implements Lifecycle {
	final BattleWorld owner;

	ReserveListener(BattleWorld owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
