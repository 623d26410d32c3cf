/*
 * Handles the negative button of the client update alert: it deactivates the current scene and
 * then calls GameActivity.stop, ignoring the button index Android passes.
 */
package com.zalvetor.android.loading;

import android.content.DialogInterface;

import com.zalvetor.android.GameActivity;

final class ClientUpdateCancelListener
implements DialogInterface.OnClickListener {
    final ClientUpdateDialog owner;

    ClientUpdateCancelListener(ClientUpdateDialog clientUpdateDialog) {
        this.owner = clientUpdateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GameActivity.getInstance().getScene().setActive(false);
        GameActivity.getInstance().stop();
    }
}
