/*
 * Closes a dialog when onHide fires by removing the dialogWindow of the listener's own owner from
 * the shared ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PillConfirmCloseDialogAction implements Lifecycle {
	final PillConfirmListener owner;
	PillConfirmCloseDialogAction(PillConfirmListener listener) {this.owner=listener;}
	@Override
	public void onShow(){}
	@Override
	public void onHide(){ControlManager.getSharedInstance().removeControl(owner.owner.dialogWindow);}
}
