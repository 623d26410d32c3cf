package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenFollowerAction implements Lifecycle {

	OpenFollowerAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// Shows the equipment at starEquipIndex only when starEquipSlot is filled. Otherwise
		// nothing happens.
		if (owner.starEquipSlot.content != null) {
			UiManager.getInstance().team.showItem(owner.bagEquips[owner.starEquipIndex].item);
		}
	}
}
