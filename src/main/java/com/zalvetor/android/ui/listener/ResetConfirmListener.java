/*
 * When its ConfirmDialog is hidden with button 1 pressed, sends packet 1091 over the game
 * connection, unless the key-state sender reports key 1026 as locked; any other button sends
 * nothing. Before sending, it records lock 1026, so a second confirmation that sees the lock does
 * not send again. The dialog is removed from the ControlManager afterwards in all cases.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ResetConfirmListener implements Lifecycle {
    final RestartListener owner;
    private final ConfirmDialog dialog;

    ResetConfirmListener(RestartListener rca,
            ConfirmDialog resetDialog) {
        this.owner = rca;
        this.dialog = resetDialog;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            if (!keyState.isLocked(Integer.valueOf(1026))) {
                // Nothing is written to these streams, so toByteArray() returns a zero-length
                // payload.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // The lock is recorded before sending. If sendPacket throws an IOException,
                    // the lock stays set, and Util.reset and the stream closes are skipped.
                    keyState.recordLock(Integer.valueOf(1026));
                    GameActivity.getInstance().getConnection()
                            .sendPacket(1091, baos.toByteArray());
                    Util.reset();
                    dos.close();
                    baos.close();
                } catch (IOException exception) {
                    Util.printException(exception);
                }
            }
        } else {
            this.dialog.getPressedButton();
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
