package com.zalvetor.android.net;

import com.zalvetor.android.GameClient;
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
			GameClient.getInstance().getScene().setActive(false);
			GameClient.getInstance().stop();
		}
	}
}
