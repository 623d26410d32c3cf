/*
 * When the reward text's listener fires onHide, opens the owner's query menu, which acts on
 * targetId.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RuleButtonListener implements Lifecycle {
	final WantedScreen owner;

	RuleButtonListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.openQueryMenu();
	}
}
