/*
 * Runs the option picked in the panel's second popup menu (menuTwo) against the enemyList entry at
 * menuIndex, using that entry's startTime as the id sent. Options 0 and 1 go through PacketSender.
 * Options 2 and 3 write the id as one long and send it straight over the connection as messages
 * 457 and 455 of type 5. Option 4 opens chat aimed at the entry. The popup is removed from
 * MasterPanel.root for every index, including unmatched ones.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ItemOperationListener implements Lifecycle {
    ItemOperationListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The popup's selected row picks the action. menuIndex, set earlier on the panel, picks
        // the list entry.
        int selected = this.panel.menuTwo.getSelectedIndex();
        GameConfig config = (GameConfig) this.panel.enemyList.get(this.panel.menuIndex);

        switch (selected) {
            case 0:
                // dialogOpen is cleared here before command 145 is requested. The blacklist popup
                // path sets it to true.
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendCommand454(config.startTime);
                break;
            case 2: {
                GameActivity.getInstance().getKeyState();
                long target = config.startTime;
                // DataOutputStream.writeLong writes 8 big-endian bytes, so the payload is exactly
                // the 8-byte id.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);

                try {
                    output.writeLong(target);
                    GameActivity.getInstance().getConnection().sendWithType(5, 457, stream.toByteArray());
                    Util.reset();
                    output.close();
                    stream.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            }
            case 3: {
                GameActivity.getInstance().getKeyState();
                // Same framing as option 2, but sent as message 455.
                long target = config.startTime;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);

                try {
                    output.writeLong(target);
                    GameActivity.getInstance().getConnection().sendWithType(5, 455, stream.toByteArray());
                    Util.reset();
                    output.close();
                    stream.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            }
            case 4:
                UiManager.getInstance().chat.show();
                // The chat target takes both the id and the display label.
                UiManager.getInstance().chat.setTarget(config.startTime, config.label);
                break;
        }

        // Runs after every branch, so the popup closes whatever was chosen.
        MasterPanel.root.removeChild(this.panel.menuTwo);
    }

    final MasterPanel panel;
}
