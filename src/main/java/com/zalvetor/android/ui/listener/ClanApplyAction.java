/*
 * Handles the answer to a confirmation dialog. onHide removes the dialog from the shared
 * ControlManager. Only when button 1 was pressed and lock 1004 is free does it record the lock and
 * send a type-5, code-490 packet with an empty body.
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

final class ClanApplyAction implements Lifecycle {

    ClanApplyAction(final FamilyPanel panel, final ConfirmDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(dialog);
        // Any other button value just leaves the dialog closed and sends no request.
        if (dialog.getPressedButton() == 1) {
            PacketSender s = GameActivity.getInstance().getKeyState();
            if (!s.isLocked(1004)) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    // The lock is taken inside the try, right before sending, so the isLocked
                    // guard above blocks a second send for as long as it stays held.
                    s.recordLock(1004);
                    GameActivity.getInstance().getConnection().sendWithType(5, 490, bytearrayoutputstream.toByteArray());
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
