/*
 * Handles the positive button of the client update alert. It starts the downloader's update with
 * the stored APK URL, then sets the loading scene's state to 11 through the dialog's owner field.
 */
package com.zalvetor.android.loading;

import android.content.DialogInterface;

import com.zalvetor.android.GameActivity;

final class ClientUpdateConfirmListener
implements DialogInterface.OnClickListener {
    final ClientUpdateDialog owner;
    private final String apkUrl;

    ClientUpdateConfirmListener(ClientUpdateDialog clientUpdateDialog, String apkUrl) {
        this.owner = clientUpdateDialog;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GameActivity.getInstance().getDownloader().startUpdate(this.apkUrl);
        this.owner.owner.state = 11;
    }
}
