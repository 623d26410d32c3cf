package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ToggleStateListener implements Lifecycle {
	ToggleStateListener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		// When SdkHelper is enabled only pay() runs. Otherwise its state is reset and the VIP
		// panel closed.
		if (SdkHelper.enabled) {
			SdkHelper.pay();
		} else {
			SdkHelper.resetState();
			UiManager.getInstance().rank.hide();
		}
	}

	final VipPanel owner;
}
