package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class InlayBoxHandler implements Lifecycle {

	InlayBoxHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Shows the equipment at inlayIndex only when the inlay slot is filled. Otherwise
		// nothing happens.
		if (owner.inlayItemBox.attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagEquips[owner.inlayIndex].item);
		}
	}
}
