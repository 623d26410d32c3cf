/*
 * Handles the devour confirm dialog. Button 1 sends request 10110 with an empty body unless lock
 * 1011 is held, calls Util.reset() in either case, then closes the dialog. Button 2 only closes
 * it. Any other button value leaves the dialog open.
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

final class HeavenDevourConfirmListener implements Lifecycle {

    final HeavenDevourStartListener owner;
    private final ConfirmDialog dialog;

    HeavenDevourConfirmListener(HeavenDevourStartListener startListener, ConfirmDialog dialog){
        this.owner = startListener;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (dialog.getPressedButton() == 1) {
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            // Lock key 1011 is shared with the collect and worship requests. It is recorded
            // just before the send.
            if (!keyState.isLocked(Integer.valueOf(1011))) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    keyState.recordLock(Integer.valueOf(1011));
                    // The data stream is never written, so bos.toByteArray() gives an empty body.
                    GameActivity.getInstance().getConnection().sendPacket(10110, bos.toByteArray());
                    dos.close();
                    bos.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
            }
            // Runs whether or not the lock allowed the send.
            Util.reset();
            ControlManager.getSharedInstance().removeControl(dialog);
        } else if (dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(dialog);
        }
    }
}
