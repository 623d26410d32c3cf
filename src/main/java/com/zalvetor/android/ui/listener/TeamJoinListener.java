/*
 * On hide, reads which button of the ConfirmDialog was pressed. Button 1 answers with flag 1 and
 * button 2 with flag 0, each after resetting Util and removing the dialog. Other values leave the
 * dialog open and send nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Same as TeamInviteListener, except that auto-hang is not cancelled.
 */
final class TeamJoinListener implements Lifecycle {
    TeamJoinListener(MasterPanel panel, ConfirmDialog dialog, byte kind, long amount) {
        this.panel = panel;
        this.dialog = dialog;
        this.kind = kind;
        this.amount = amount;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            Util.reset();
            ControlManager.getSharedInstance().removeControl(this.dialog);
            GameActivity.getInstance().getKeyState();
            // The return value of getKeyState() on the line above is dropped; the send itself is a
            // static call that carries kind, amount and the flag byte.
            PacketSender.sendByteFlagsLong(this.kind, this.amount, (byte) 1);
        } else if (this.dialog.getPressedButton() == 2) {
            Util.reset();
            ControlManager.getSharedInstance().removeControl(this.dialog);
            GameActivity.getInstance().getKeyState();
            PacketSender.sendByteFlagsLong(this.kind, this.amount, (byte) 0);
        }
    }

    private final byte kind;
    private final long amount;
    private final ConfirmDialog dialog;
    final MasterPanel panel;
}
