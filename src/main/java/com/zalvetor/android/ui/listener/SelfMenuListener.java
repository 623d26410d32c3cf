/*
 * Runs the action chosen in the master panel popup for the team member at menuIndex, then always
 * removes the popup from the shared root.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

final class SelfMenuListener implements Lifecycle {
    SelfMenuListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = this.panel.enemyMenuPopup.getSelectedIndex();
        // The entry is fetched even for choice 1, which does not use it, so menuIndex must be in
        // range.
        GameConfig config = (GameConfig) MasterPanel.teamMemberList.get(this.panel.menuIndex);

        // Index 0 sends 145 with that member's startTime, index 1 sends 445, and any other index
        // sends nothing.
        switch (selected) {
            case 0:
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendCommand445();
                break;
        }

        MasterPanel.root.removeChild(this.panel.enemyMenuPopup);
    }

    final MasterPanel panel;
}
