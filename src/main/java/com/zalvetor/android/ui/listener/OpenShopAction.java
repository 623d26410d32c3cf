package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class OpenShopAction implements Lifecycle {
	final PillScreen owner;
	OpenShopAction(PillScreen screen) {this.owner=screen;}

	@Override
	public void onShow(){}

	@Override
	public void onHide() {
		// The main window goes first, then the combat power roll-up shows the current value.
		ControlManager.getSharedInstance().removeControl(owner.mainWindow);
		UiManager.getInstance().score.setValue(GameActivity.getInstance().stage.combatPower);
	}
}
