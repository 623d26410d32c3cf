/*
 * Handles the choice made in a SkillPanel confirm dialog. Button 1 sends packet 10406 carrying the
 * page's cancelType byte and then closes the dialog. Button 2 only closes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class PracticeListener implements Lifecycle {

    final SkillPanel ownerpage;

    PracticeListener(SkillPanel ownerpage, ConfirmDialog selectionDialog) {
        this.ownerpage = ownerpage;
        this.selectionDialog = selectionDialog;
    }

    private final ConfirmDialog selectionDialog;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (selectionDialog.getPressedButton() == 1) {
            GameActivity.getInstance().getKeyState();
            // cancelType is read at the moment of the tap, not when the dialog was opened.
            byte practiceType = ownerpage.cancelType;
            // The body is assembled in memory. If an IOException occurs, it is logged and the
            // dialog is still removed afterwards.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // The body is a single byte taken from cancelType.
                dos.writeByte(practiceType);
                GameActivity.getInstance().getConnection().sendPacket(10406,
                        (byte[]) bos.toByteArray());
                Util.reset();
                dos.close();
                bos.close();
            } catch (IOException e) {
                Util.printException(e);
            }
            ControlManager.getSharedInstance().removeControl(
                    selectionDialog);
        } else {
            // Any pressed value other than 1 or 2 changes nothing and leaves the dialog on screen.
            if (selectionDialog.getPressedButton() == 2) {
                ControlManager.getSharedInstance().removeControl(
                        selectionDialog);
            }
        }
    }
}
