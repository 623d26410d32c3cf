/*
 * On onHide, reads the option picked in the panel's menuThree popup, acts on the blacklist entry
 * at menuIndex, then removes the popup from MasterPanel.root. Option 0 clears dialogOpen and sends
 * command 145 with the entry's startTime. Option 1 sends a delete-player packet with flag 1 and
 * the same startTime. Any other index only closes the popup.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

final class SortListener implements Lifecycle {
    SortListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = this.panel.menuThree.getSelectedIndex();
        // Depends on menuIndex having been set when the popup was opened.
        GameConfig config = (GameConfig) this.panel.blacklist.get(this.panel.menuIndex);

        switch (selected) {
            case 0:
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendDeletePlayer((byte) 1, config.startTime);
                break;
        }

        MasterPanel.root.removeChild(this.panel.menuThree);
    }

    final MasterPanel panel;
}
