package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshPanelListener implements Lifecycle {
	RefreshPanelListener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	/**
	 * This closes the VIP panel held in UiManager.rank, not necessarily the owning VipPanel.
	 */
	@Override
	public final void onHide() {
		UiManager.getInstance().rank.hide();
	}

	final VipPanel owner;
}
