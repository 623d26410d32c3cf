package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * The achievement panel's back button: closes the panel; the owning panel is not used.
 */
final class RefreshShopListener implements Lifecycle {
	final AchievementPanel owner;
	RefreshShopListener(AchievementPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		UiManager.getInstance().itemList.close();
	}
}
