/*
 * Click listener for the SD card dialog's only button: any click, whatever the value of which,
 * exits the game. It keeps the task that created it but never reads it.
 */
package com.zalvetor.android.sdk;

import android.content.DialogInterface;

import com.zalvetor.android.GameActivity;

final class SdCardErrorClickListener implements DialogInterface.OnClickListener {
    final SdCardErrorTask dialogTask;

    SdCardErrorClickListener(final SdCardErrorTask dialogTask) {
        this.dialogTask = dialogTask;
    }


    public final void onClick(final DialogInterface dialog, final int which) {
        GameActivity.getInstance().exitGame();
    }
}
