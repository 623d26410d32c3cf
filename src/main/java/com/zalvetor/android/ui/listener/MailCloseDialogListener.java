/*
 * Removes the mail screen's countDialog from ControlManager when fired; no button check runs and
 * no other mail state is touched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 关闭对话框
 */
final class MailCloseDialogListener implements Lifecycle {
	MailCloseDialogListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.countDialog);
	}

	final MailScreen owner;
}
