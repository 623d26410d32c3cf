/*
 * Close handler for a ContributionDialog: its onHide removes the dialog's root container from the
 * shared ControlManager, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

//
//关闭建设按钮
//
final class ContributionCloseListener implements Lifecycle
{
	final ContributionDialog owner;

	ContributionCloseListener(ContributionDialog contributionDialog) {
		this.owner = contributionDialog;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
			ControlManager.getSharedInstance().removeControl(owner.root);
	}
}
