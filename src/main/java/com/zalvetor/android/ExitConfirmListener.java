/*
 * Positive-button listener of the exit prompt; any click calls exitGame on the shared GameActivity
 * instance, whatever button id arrives.
 */
package com.zalvetor.android;

import android.content.DialogInterface;

/**
 * 退出按钮事件
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final DWGameActivity activity;
    ExitConfirmListener(final DWGameActivity value) {
        activity = value;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, final int which) {
        GameActivity.getInstance().exitGame();
	}
}
