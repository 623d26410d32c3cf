package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.widget.ActionListener;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Answers a master request from the player identified by target.
 */
final class MasterRequestListener implements ActionListener {
    MasterRequestListener(MasterPanel panel, ConfirmDialog dialog, long target) {
        this.panel = panel;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeWidget(this.dialog);
            // sendMasterRequest is static, so the result of getPacketSender() is not used.
            GameActivity.getInstance().getPacketSender();
            PacketSender.sendMasterRequest(this.target, (byte) 1);
        } else if (this.dialog.getPressedButton() == 2) {
            GameActivity.getInstance().getPacketSender();
            PacketSender.sendMasterRequest(this.target, (byte) 0);
            ControlManager.getSharedInstance().removeWidget(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final long target;
    final MasterPanel panel;
}
