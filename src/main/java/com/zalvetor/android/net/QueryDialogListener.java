/*
 * Handles the server-query notice dialog closing: when the dialog reports button 2 as pressed, the
 * current scene is deactivated and the game activity stopped, and showing it does nothing.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.Lifecycle;

final class QueryDialogListener implements Lifecycle {
	final ServerQueryTask task;
	private final ConfirmDialog dialog;

	QueryDialogListener(ServerQueryTask serverQueryTask, ConfirmDialog dialog) {
		task = serverQueryTask;
		this.dialog = dialog;
	}
	
	public void onShow() {
	}

	public void onHide() {
		if (dialog.getPressedButton() == 2) {
			GameActivity.getInstance().getScene().setActive(false);
			GameActivity.getInstance().stop();
		}
	}
}
