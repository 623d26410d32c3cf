/*
 * Closes a confirmation dialog and, on button 1, sends a type-5, code-488 request with an empty
 * body. The send is guarded by key-state lock 1004, so a held lock suppresses it.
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
import java.io.IOException;

final class ClanLeaveAction implements Lifecycle {

    ClanLeaveAction(final FamilyPanel panel, final ConfirmDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Removal happens on every outcome, so the dialog closes whether or not a request is sent.
        ControlManager.getSharedInstance().removeControl(dialog);
        if (dialog.getPressedButton() == 1) {
            PacketSender s = GameActivity.getInstance().getKeyState();
            if (!s.isLocked(1004)) {
                // Once lock 1004 is recorded, a later tap finds isLocked true and sends nothing
                // until the lock is cleared.
                s.recordLock(1004);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    s.recordLock(1004);
                    // Nothing is written to dataoutputstream, so the byte array sent is empty;
                    // only type 5 and code 488 identify the request.
                    GameActivity.getInstance().getConnection().sendWithType(5, 488, bytearrayoutputstream.toByteArray());
                    Util.reset();
                    dataoutputstream.close();
                    bytearrayoutputstream.close();
                }
                catch (IOException ioexception) {
                    Util.printException(ioexception);
                }
            }
        }
    }

    final FamilyPanel panel;
    private final ConfirmDialog dialog;
}
