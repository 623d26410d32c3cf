/*
 * Shows the detail view for the gem it was built with through UiManager's team component when
 * onHide fires; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectAnswerHandler implements Lifecycle {

	final ForgePanel panel;
	private final MaterialItem gem;

	SelectAnswerHandler(ForgePanel panel, MaterialItem gem) {
		this.panel = panel;
		this.gem = gem;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		UiManager.getInstance().team.showItemDetail(gem);
	}

}
