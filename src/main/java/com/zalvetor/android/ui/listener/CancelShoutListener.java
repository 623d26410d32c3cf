/*
 * Cancel handler for WorldShoutDialog: onHide asks for confirmation instead of closing at once,
 * and leaves the decision to a CancelConfirmListener.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CancelShoutListener implements Lifecycle {
	CancelShoutListener(WorldShoutDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		ConfirmDialog confirmDialog = new ConfirmDialog("温馨提示",
						"确定取消全服喊话？", "确定", "返回");
		ControlManager.getSharedInstance().addControl(
				confirmDialog);
		// The listener keeps a reference back to this object so it can reach the shout dialog
		// through owner.
		confirmDialog
				.setClickListener(new CancelConfirmListener(this,
						confirmDialog));

	}

	final WorldShoutDialog owner;
}
