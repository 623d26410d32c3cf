/*
 * Reacts to the leave confirmation dialog closing. onHide reads which button was pressed, sends
 * the matching request through the activity's PacketSender or connection, and then takes the
 * dialog off the shared ControlManager.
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

/**
 * Handles the leave dialog. Button 1 sends packet 1084 with an empty body under key 1026. Button 2
 * sends command 1089. Any button removes the dialog.
 */
final class NextLayerConfirmListener implements Lifecycle {
    final DungeonScreen owner;
    private final ConfirmDialog dialog;

    NextLayerConfirmListener(DungeonScreen dun, ConfirmDialog leaveDialog) {
        this.owner = dun;
        this.dialog = leaveDialog;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // A button value other than 1 or 2 sends nothing, but it still reaches the removal at the
        // end.
        if (this.dialog.getPressedButton() == 1) {
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            // If key 1026 is locked, confirming only closes the dialog and no leave request goes
            // out.
            if (!keyState.isLocked(Integer.valueOf(1026))) {
                // Nothing is written through dos, so the body passed to sendPacket is zero bytes
                // long.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // The lock is recorded before the send, so an exception thrown by sendPacket
                    // would leave 1026 recorded.
                    keyState.recordLock(Integer.valueOf(1026));
                    GameActivity.getInstance().getConnection()
                            .sendPacket(1084, baos.toByteArray());
                    Util.reset();
                    // In-memory streams hold no outside resource, so skipping these closes on
                    // failure loses nothing.
                    dos.close();
                    baos.close();
                } catch (IOException exception) {
                    // A failure is only logged, and the dialog is still removed below.
                    Util.printException(exception);
                }
            }
        } else if (this.dialog.getPressedButton() == 2) {
            // This branch neither checks nor records key 1026.
            GameActivity.getInstance().getKeyState().sendCommand1089Once();
        }
        // Removal runs last, after any request has gone out.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
