/*
 * Picks one material stack as the rate option: on hide it stores index i, copies that stack's
 * fields into the bonus values, reprices, refreshes the toggle, label and gauges, then closes the
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RateChoiceListener implements Lifecycle {
	final ChanceAction owner;
	private final int i;
	RateChoiceListener(ChanceAction owner,final int i) {
		this.owner = owner;
		this.i = i;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.owner.selectedIndex = i;
		// i must be a valid index into materialStacks or this lookup throws.
		owner.owner.successBonus = owner.owner.materialStacks[owner.owner.selectedIndex].index;
		owner.owner.bonusWeight = owner.owner.materialStacks[owner.owner.selectedIndex].count;
		owner.owner.updateTotalWeight();
		owner.owner.spiritCountLabel.setText("花费：" + owner.owner.totalWeight + "元宝");

		// An empty refining list sets toggle state 0; any other size sets 1.
		if (owner.owner.refiningList.size() == 0) owner.owner.updateToggleState(0);
		else owner.owner.updateToggleState(1);
		owner.owner.refreshSuccessLabel();
		owner.owner.updateGaugeCallbacks();
		ControlManager.getSharedInstance().removeControl(owner.owner.secondaryDialog);
	}
}
