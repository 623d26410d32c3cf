/*
 * Shows details of the equipment at forgeSelectedIndex when the main forge slot has an attachment.
 * ForgeSelectListener sets both that attachment and the index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ForgeSlotHandler implements Lifecycle {

	ForgeSlotHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.forgeSlotA.attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagEquips[owner.forgeSelectedIndex].item);
		}
	}
}
