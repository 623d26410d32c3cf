/*
 * Handles the worship confirm dialog. Button 1 sends request 10112 with an empty body when the
 * ritual slots are not full and lock 1011 is free; when the slots are full it shows a "slots full"
 * message. Any other button counts as cancel. Unlike the devour dialog, this one is removed
 * whatever button was reported.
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

final class WorshipConfirmListener implements Lifecycle {

    final WorshipStartListener owner;
    private final ConfirmDialog dialog;

    WorshipConfirmListener(WorshipStartListener startListener, ConfirmDialog dialog){
        this.owner = startListener;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (dialog.getPressedButton() == 1) {
            // The room check uses DestinyPanel.ritualCount. For example, with ritualCount 6, five
            // ritual items let the request through and six show the full message.
            if (GameActivity.getInstance().stage.ritualItems.length < DestinyPanel.ritualCount) {
                PacketSender keyState = GameActivity.getInstance().getKeyState();
                // Shares lock key 1011 with the collect and devour requests. The lock is recorded
                // just before the send.
                if (!keyState.isLocked(Integer.valueOf(1011))) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    try {
                        keyState.recordLock(Integer.valueOf(1011));
                        GameActivity.getInstance().getConnection().sendPacket(10112, bos.toByteArray());
                        dos.close();
                        bos.close();
                    } catch (IOException e) {
                        Util.printException(e);
                    }
                }
                // Runs after the lock check even when nothing was sent, but not when the slots are
                // full.
                Util.reset();
            } else {
                GameActivity.getInstance().handleMessage(1, "天命位置已满，请收取天命");
            }
        } else if (dialog.getPressedButton() == 2) {
            // cancel
        }
        // Reached for every button value, so the dialog always closes after one click.
        ControlManager.getSharedInstance().removeControl(dialog);
    }
}
