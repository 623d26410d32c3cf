package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class RankButtonListener implements Lifecycle {
	final WantedScreen owner;

	RankButtonListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	/**
	 * The back icon opens relic (the social panel, MasterPanel.openFriends); this screen's own state is left untouched.
	 */
	@Override
	public final void onHide() {

		MasterPanel.openFriends();
	}
}
