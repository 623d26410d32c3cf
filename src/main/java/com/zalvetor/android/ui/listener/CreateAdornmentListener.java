/*
 * Forge-menu choice that, on hide, switches the refine panel to state 2, relabels it, reprices it
 * and closes the menu.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CreateAdornmentListener implements Lifecycle {
	final SlotSelectAction owner;
	CreateAdornmentListener(SlotSelectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.owner.refineState = 2;
		owner.owner.goldCountLabel.setText("生成：饰品");
		// The base weight is reset to the gold cost before updateTotalWeight runs, so the cost
		// label shows the recomputed total.
		owner.owner.baseWeight = owner.owner.goldCost;
		owner.owner.updateTotalWeight();
		owner.owner.spiritCountLabel.setText("花费：" + owner.owner.totalWeight + "元宝");
		ControlManager.getSharedInstance().removeControl(owner.owner.refineDialog);
	}
}
