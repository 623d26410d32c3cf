/*
 * On hide, removes the owning PillScreen's dialog window from the shared ControlManager; on show
 * it does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseMenuAction implements Lifecycle {
	final PillScreen owner;
	CloseMenuAction(PillScreen screen) {this.owner=screen;}
	@Override
	public void onShow(){}
	@Override
	public void onHide(){ControlManager.getSharedInstance().removeControl(owner.dialogWindow);}
}
