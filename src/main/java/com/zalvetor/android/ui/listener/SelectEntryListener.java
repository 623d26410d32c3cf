/*
 * Handler for one reward slot in VipPanel: onHide sends rewardItems[index].name with id 0 via
 * sendTextAndId. The index is fixed at construction and must lie within rewardItems.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectEntryListener implements Lifecycle {
	SelectEntryListener(VipPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState()
				.sendTextAndId(0L, owner.rewardItems[index].name);
	}

	final VipPanel owner;
	private final int index;
}
