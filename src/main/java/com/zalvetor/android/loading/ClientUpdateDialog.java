/*
 * Builds and shows an Android AlertDialog with a title, a message and two buttons. The positive
 * button gets ClientUpdateConfirmListener with the APK URL, and the negative button gets
 * ClientUpdateCancelListener.
 */
package com.zalvetor.android.loading;

import android.app.AlertDialog;

import com.zalvetor.android.GameActivity;

final class ClientUpdateDialog
implements Runnable {
    final LoadingScene owner;
    private final String apkUrl;

    ClientUpdateDialog(LoadingScene loadingScene, String apkUrl) {
        this.owner = loadingScene;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void run() {
        // AlertDialog creation needs a thread with a Looper, so this run should execute on the UI
        // thread.
        new AlertDialog.Builder(GameActivity.getInstance().getActivity()).setTitle("\u66f4\u65b0\u5ba2\u6237\u7aef").setIcon(null).setMessage("\u6709\u5ba2\u6237\u7aef\u66f4\u65b0, \u662f\u5426\u66f4\u65b0\uff1f").setPositiveButton("\u786e\u5b9a", new ClientUpdateConfirmListener(this, this.apkUrl)).setNegativeButton("\u53d6\u6d88", new ClientUpdateCancelListener(this)).create().show();
    }
}
