/*
 * Acts on a ConfirmDialog's pressed button when the dialog hides. Button 1 removes the dialog and
 * then sends command 60047 for target with flag 1. Button 2 sends it with flag 0 and then removes
 * the dialog. Any other value sends nothing and leaves the dialog in place.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Answers a master request from the player identified by target.
 */
final class TeachAcceptListener implements Lifecycle {
    TeachAcceptListener(MasterPanel panel, ConfirmDialog dialog, long target) {
        this.panel = panel;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            // sendMasterRequest is static, so the result of getPacketSender() is not used.
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand60047Once(this.target, (byte) 1);
        } else if (this.dialog.getPressedButton() == 2) {
            // This branch sends before removing the dialog, the reverse of the accept branch, but
            // each branch still sends one request.
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand60047Once(this.target, (byte) 0);
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final long target;
    final MasterPanel panel;
}
