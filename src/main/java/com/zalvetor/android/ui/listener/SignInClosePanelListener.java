/*
 * Closes the sign-in reward panel by removing its dialog from the shared ControlManager on onHide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SignInClosePanelListener implements Lifecycle {
	final RewardPanel2 owner;
	SignInClosePanelListener(RewardPanel2 owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}
}
