/*
 * In onHide, removes the host QuizScreen's statusDialog from the shared ControlManager when the
 * dialog reports pressed button 1 or 2; any other value leaves it in place, and onShow does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

// 对话框选择后关闭面板
final class DialogResultListener implements Lifecycle {
	final QuizScreen host;
	private final ConfirmDialog dialog;

	DialogResultListener(QuizScreen menu, ConfirmDialog dialog) {
		this.host = menu;
		this.dialog = dialog;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (this.dialog.getPressedButton() == 1) {
			ControlManager.getSharedInstance().removeControl(this.host.statusDialog);
		}
		if (this.dialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(this.host.statusDialog);
		}
	}
}
