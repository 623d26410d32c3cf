/*
 * Starts a payment when onHide fires. With SdkHelper.enabled set it calls pay(); otherwise it sets
 * the map's buy window state to 0 and resets the SDK state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenRechargeAction implements Lifecycle {
	final MallScreen owner;

	OpenRechargeAction(MallScreen mallScreen) {
		owner = mallScreen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		if (SdkHelper.enabled)
			SdkHelper.pay();
		else {
			UiManager.getInstance().map.setBuyWindowState((byte) 0);
			SdkHelper.resetState();
		}
	}
}
