/*
 * Shows the selected bag equip's details through the team UI when the forge's enhance slot is
 * tapped, but only while enhanceSlot holds an attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 选择装备回调
 *
 */
final class EnhanceSlotHandler implements Lifecycle {

	EnhanceSlotHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.enhanceSlot.attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagEquips[owner.selectedEquipIndex].item);
		}
	}
}
