/*
 * On hide, resets the shared Util state, closes the bag panel and calls openStall(0) on the
 * UiManager's train component, in that order.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenBagListener implements Lifecycle {
	final BagPanel owner;
	OpenBagListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		Util.reset();
		owner.close();
		UiManager.getInstance().train.openStall((byte) 0);
	}
}
