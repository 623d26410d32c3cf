package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseSpiritStoneAction implements Lifecycle {

	UseSpiritStoneAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// Shows the equipment at inlayEquipIndex only when the inlay slot is filled. Otherwise
		// nothing happens.
		if (owner.inlayEquipSlot.content != null) {
			UiManager.getInstance().team.showItem(owner.bagEquips[owner.inlayEquipIndex].item);
		}
	}
}
