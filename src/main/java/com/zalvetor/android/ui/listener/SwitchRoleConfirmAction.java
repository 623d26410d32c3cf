/*
 * Handles the switch-role confirmation dialog. On hide, the dialog is removed whatever was
 * pressed. Only button 1 goes on to send a type-3 message with code 0x7c, and that send is guarded
 * by a lock on key 1000.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class SwitchRoleConfirmAction implements Lifecycle {

    final SwitchRoleDialogAction parent;
    private final ConfirmDialog dialog;

    SwitchRoleConfirmAction(SwitchRoleDialogAction relogDialogAction, ConfirmDialog confirmDialog) {
        parent = relogDialogAction;
        dialog = confirmDialog;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        final DataOutputStream dataOutputStream;
        // Any pressed value other than 1, including 2, falls to the else branch, which only
        // removes the dialog.
        if (dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(dialog);
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            // If key 1000 is already locked, the send is skipped. Otherwise the lock is recorded
            // before sending, so repeated confirmations do not send again.
            if (!keyState.isLocked(Integer.valueOf(1000))) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    keyState.recordLock(Integer.valueOf(1000));
                    // The data stream is never written, so the body is zero-length. An exception
                    // is printed and skips the close calls after it.
                    GameActivity.getInstance().getConnection().sendWithType(3, 0x7c,
                            byteArrayOutputStream.toByteArray());
                    Util.reset();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                } catch (Exception ex) {
                    Util.printException(ex);
                }
            }
        } else {
            ControlManager.getSharedInstance().removeControl(dialog);
        }
    }
}
