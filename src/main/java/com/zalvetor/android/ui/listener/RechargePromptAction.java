/*
 * Handles a recharge prompt. Button 1 starts payment, or resets the buy window and SDK state when
 * the SDK is disabled, and then removes the prompt; button 2 only removes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RechargePromptAction implements Lifecycle {
	final MallScreen owner;
	private final ConfirmDialog entry;

	RechargePromptAction(MallScreen screen, ConfirmDialog tip) {
		owner = screen;
		entry = tip;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Any other button value leaves the prompt in place.
		if (entry.getPressedButton() == 1) {
			if (SdkHelper.enabled)
				SdkHelper.pay();
			else {
				UiManager.getInstance().map.setBuyWindowState((byte) 0);
				SdkHelper.resetState();
			}
			owner.mainPanel.removeChild(entry);
		} else if (entry.getPressedButton() == 2)
			owner.mainPanel.removeChild(entry);
	}
}
