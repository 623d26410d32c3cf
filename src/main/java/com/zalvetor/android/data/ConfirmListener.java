/*
 * When the confirm dialog hides, sends it a double tap through the shared ControlManager and then
 * puts the login screen back to state 0.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ConfirmListener implements Lifecycle {
	final LoginScreen owner;
	ConfirmListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().dispatchDoubleTap(owner.confirmDialog);
		owner.setState(0);
	}
}
