package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ToggleAdAction implements Lifecycle {
	final MallScreen owner;

	ToggleAdAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Like OpenRechargeAction, but without the SDK it also closes the new-year window before
		// resetting the SDK state.
		if (SdkHelper.enabled)
			SdkHelper.pay();
		else {
			UiManager.getInstance().map.setBuyWindowState((byte) 0);
			ControlManager.getSharedInstance().removeControl(owner.newYearWindow);
			SdkHelper.resetState();
		}
	}
}
