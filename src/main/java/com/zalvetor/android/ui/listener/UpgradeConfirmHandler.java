/*
 * Handles the close of an upgrade confirm dialog. When button 1 was pressed, it packs the selected
 * bag equipment's server id and the panel's last update time, sends them as packet 60058 under the
 * key-1007 lock, and closes the forge panel with code 1. Either way, the dialog is then removed
 * from the shared control manager.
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

final class UpgradeConfirmHandler implements Lifecycle {
    final UpgradeGemHandler owner;
    private final ConfirmDialog dialog;

    UpgradeConfirmHandler(UpgradeGemHandler owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            // forgeSelectedIndex must index a bagEquips entry whose item is non-null, or this
            // throws before anything is sent.
            long serverId = this.owner.panel.bagEquips[this.owner.panel.forgeSelectedIndex].item.serverId;
            long itemTime = this.owner.panel.lastUpdateTime;
            // The send is skipped while key 1007 is locked. The lock is recorded before the
            // packet goes out, so a repeat confirm sends nothing.
            if (!keyState.isLocked(Integer.valueOf(1007))) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // Two longs give a 16-byte payload, which DataOutputStream writes big-endian
                    // with the server id first.
                    dos.writeLong(serverId);
                    dos.writeLong(itemTime);
                    keyState.recordLock(Integer.valueOf(1007));
                    GameActivity.getInstance().getConnection().sendPacket(60058, baos.toByteArray());
                    Util.reset();
                    dos.close();
                    baos.close();
                } catch (IOException ex) {
                    Util.printException(ex);
                }
            }
            // This runs even when the send was skipped by the lock or failed with an IOException.
            this.owner.panel.closePanel((byte) 1);
        } else {
            this.dialog.getPressedButton();
        }
        // Both button branches reach this line, so the dialog leaves the screen whichever button
        // closed it.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
