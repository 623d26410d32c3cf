package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.widget.ActionListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Runs the action picked in the item menu on the entry at itemIndex in itemConfigs.
 */
final class ItemOperationListener implements ActionListener {
    ItemOperationListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        int selected = this.panel.itemMenu.getSelectedIndex();
        GameConfig config = (GameConfig) this.panel.itemConfigs.get(this.panel.itemIndex);

        switch (selected) {
            case 0:
                // Clears dialogOpen before requesting details.
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getPacketSender();
                PacketSender.sendCommand454(config.startTime);
                break;
            // The body is the 8-byte big-endian target id written by writeLong, sent as packet
            // 457.
            case 2: {
                GameActivity.getInstance().getPacketSender();
                long target = config.startTime;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);

                try {
                    output.writeLong(target);
                    GameActivity.getInstance().getConnection().sendPacket(5, 457, stream.toByteArray());
                    // Util.reset and closing the streams happen only when sending succeeds. On
                    // IOException the exception is only logged.
                    Util.reset();
                    output.close();
                    stream.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            }
            // Same layout as case 2, but sent as packet 455.
            case 3: {
                GameActivity.getInstance().getPacketSender();
                long target = config.startTime;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);

                try {
                    output.writeLong(target);
                    GameActivity.getInstance().getConnection().sendPacket(5, 455, stream.toByteArray());
                    Util.reset();
                    output.close();
                    stream.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            }
            case 4:
                // The chat is reset before opening, so the old conversation is not carried over to
                // this player.
                UiManager.getInstance().chat.reset();
                UiManager.getInstance().chat.open(config.startTime, config.label);
                break;
        }

        // The menu is closed for every selection.
        MasterPanel.panels.removeChild(this.panel.itemMenu);
    }

    final MasterPanel panel;
}
