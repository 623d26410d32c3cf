/*
 * On hide, removes the owner's mail detail dialog from the shared ControlManager without first
 * checking that it is registered.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CancelDeleteListener implements Lifecycle {
	CancelDeleteListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.detailDialog);
	}

	final MailScreen owner;
}
