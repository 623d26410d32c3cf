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
	 * This refreshes UiManager's rank view rather than anything held in the owning VipPanel.
	 */
	@Override
	public final void onHide() {
		UiManager.getInstance().rank.refresh();
	}

	final VipPanel owner;
}
