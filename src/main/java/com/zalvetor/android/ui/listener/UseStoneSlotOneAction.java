package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseStoneSlotOneAction implements Lifecycle {

	UseStoneSlotOneAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// Shows the stone at stoneIndex only when stone slot 1 is filled. Otherwise nothing
		// happens.
		if (owner.stoneSlots[1].content != null) {
			UiManager.getInstance().team.showItem(owner.bagStones[owner.stoneIndex].item);
		}
	}
}
