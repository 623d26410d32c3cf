package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 选择装备回调
 *
 */
final class SelectEquipAction implements Lifecycle {

	SelectEquipAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// Shows details only when equipSlot is filled. An empty slot does nothing and shows no
		// message.
		if (owner.equipSlot.content != null) {
			UiManager.getInstance().team.showItem(owner.bagEquips[owner.equipIndex].item);
		}
	}
}
