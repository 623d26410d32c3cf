/*
 * Handles the hiding of the login screen's channel menu by reading its selected index. Index 0,
 * index 2 and any other value remove the menu and move the owner to state 7, 8 or 6. Index 1 shows
 * a message instead.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;

final class AccountBindResultListener implements Lifecycle {
	final LoginScreen owner;
	AccountBindResultListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
		int state = owner.channelMenu.getSelectedIndex();
		// Index 1 never calls setState or removeControl, so the menu stays registered and the
		// screen keeps its state.
		if (state == 0) {
			ControlManager.getSharedInstance().removeControl(owner.channelMenu);
			owner.setState(7);
		} else if (state == 1) {
			GameActivity.getInstance().handleMessage(
					1, "抱歉，您所下载的渠道包无法绑定账号。");
		} else if (state == 2) {
			ControlManager.getSharedInstance().removeControl(owner.channelMenu);
			owner.setState(8);
		} else{
			ControlManager.getSharedInstance().removeControl(owner.channelMenu);
			owner.setState(6);
		}
	}
}
