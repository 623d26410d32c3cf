/*
 * Acts as a Lifecycle callback bound to a DungeonScreen's close dialog: onShow is empty, and all
 * the work happens in onHide. The stored owner screen is not read in this class.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Handles the close dialog. Only button 2 sends command 1089 through sendCommand1089Once. Any
 * button removes the dialog.
 */
final class NextLayerCancelListener implements Lifecycle {
    final DungeonScreen owner;
    private final ConfirmDialog dialog;

    NextLayerCancelListener(DungeonScreen dun, ConfirmDialog closeDialog) {
        this.owner = dun;
        this.dialog = closeDialog;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // The pressed button is checked before the dialog is removed; values other than 2,
        // including 1, skip the send.
        if (this.dialog.getPressedButton() == 2) {
            GameActivity.getInstance().getKeyState().sendCommand1089Once();
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
