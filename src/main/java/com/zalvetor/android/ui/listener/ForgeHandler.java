/*
 * Shows details for the gem given at construction, but only while the panel's synthesis box holds
 * an attachment. The stored gem is shown, not that attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ForgeHandler implements Lifecycle {

	final ForgePanel panel;
	private final MaterialItem gem;

	ForgeHandler(ForgePanel panel, MaterialItem gem) {
		this.panel = panel;
		this.gem = gem;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		if (panel.synthItemBox.attachment != null) {
			UiManager.getInstance().team.showItemDetail(gem);
		}
	}

}
