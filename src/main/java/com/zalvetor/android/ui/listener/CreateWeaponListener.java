/*
 * Forge-menu choice that, on hide, sets the refine panel to state 0, refreshes its labels and
 * cost, then closes the menu dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CreateWeaponListener implements Lifecycle {
	final SlotSelectAction owner;
	CreateWeaponListener(SlotSelectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.owner.refineState = 0;
		owner.owner.goldCountLabel.setText("生成：武器");
		// The order matters: baseWeight first, then updateTotalWeight, then the label that reads
		// totalWeight.
		owner.owner.baseWeight = owner.owner.goldCost;
		owner.owner.updateTotalWeight();
		owner.owner.spiritCountLabel.setText("花费：" + owner.owner.totalWeight + "元宝");
		ControlManager.getSharedInstance().removeControl(owner.owner.refineDialog);
	}
}
