/*
 * onHide calls closePanel on the forge panel with the byte argument 1; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SwitchTabHandler implements Lifecycle {

	final ForgePanel panel;

	SwitchTabHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		panel.closePanel((byte) 1);
	}

}
