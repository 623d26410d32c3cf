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
	 * The back icon takes the board off (reset), back to the bag it was opened from.
	 */
	@Override
	public final void onHide() {

		owner.reset();
	}
}
