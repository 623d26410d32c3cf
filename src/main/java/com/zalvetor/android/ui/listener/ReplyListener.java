/*
 * Handles a KillFieldScreen confirm dialog. On button 1 it sends an empty packet 1207 unless lock
 * 1027 is held. For every pressed value it removes the dialog.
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

final class ReplyListener implements Lifecycle {

    final KillFieldScreen ownerkillManashow;

    ReplyListener(KillFieldScreen ownerkillManashow, ConfirmDialog dialog) {
        this.ownerkillManashow = ownerkillManashow;
        this.dialog = dialog;
    }

    private final ConfirmDialog dialog;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (dialog.getPressedButton() == 1) {
            PacketSender km = GameActivity
                    .getInstance().getKeyState();
            // While lock 1027 is held, a tap sends nothing but still closes the dialog. recordLock
            // runs just before the packet leaves.
            if (!km.isLocked((int) 1027)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    km.recordLock((int) 1027);
                    // Nothing is written to the stream, so packet 1207 goes out with a zero-byte
                    // body.
                    GameActivity.getInstance().getConnection()
                            .sendPacket(1207,
                                    (byte[]) bos.toByteArray());
                    Util.reset();
                    dos.close();
                    bos.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
            }
        } else {
            dialog.getPressedButton();
        }
        // Removal runs for every pressed value, unlike the other dialog handlers in this package,
        // which keep the dialog open for values other than 1 and 2.
        ControlManager.getSharedInstance().removeControl(dialog);
    }
}
