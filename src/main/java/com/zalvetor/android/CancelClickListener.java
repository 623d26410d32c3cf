/*
 * Cancel-button listener for the exit prompt; its onClick is empty, so pressing it only closes the
 * dialog.
 */
package com.zalvetor.android;

import android.content.DialogInterface;

/**
 * 取消按钮事件
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final DWGameActivity activity;
    CancelClickListener(final DWGameActivity value) {
        activity = value;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, final int which) {
	}
}
