/*
 * Handles the closing of the confirm dialog that ExpandBackpackListener opens for unlocking
 * backpack slots. On button 1 it sends one request carrying the slot count the parent screen
 * stored in spacingX, unless lock 1011 is already held. Buttons 1 and 2 both remove the dialog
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

final class ExpandBackpackConfirmListener implements Lifecycle {
    ExpandBackpackConfirmListener(ExpandBackpackListener listener, ConfirmDialog confirmDialog) {
        super();
        this.parent = listener;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Button 1 confirms; any value other than 1 or 2 leaves the dialog in place.
        if (this.dialog.getPressedButton() == 1) {
            PacketSender keyState = GameActivity.getInstance().getKeyState();
            // The count is narrowed to one byte, so 3 stays 3 but counts above 127 wrap to
            // negative values.
            byte count = ((byte) this.parent.screen.spacingX);
            // Lock 1011 holds back a repeat request. It is recorded after the write, just
            // before the send.
            if (!keyState.isLocked(1011)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                try {
                    out.writeByte(count);
                    keyState.recordLock(1011);
                    // The payload is only the single count byte, sent under message code 10115.
                    GameActivity.getInstance().getConnection().sendPacket(10115, bytes.toByteArray());
                    out.close();
                    bytes.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
            }
            // Removal happens even when the lock held back the send.
            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }


    final ExpandBackpackListener parent;
    private final ConfirmDialog dialog;
}
