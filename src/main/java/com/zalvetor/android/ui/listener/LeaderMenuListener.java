/*
 * Acts on the entry picked in the friend popup for the member at menuIndex in MasterPanel's shared
 * teamMemberList. Each entry sends a request that uses the member's startTime as id and label as
 * name, or opens a private chat, and the popup is then removed from MasterPanel.root whichever
 * index was picked.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class LeaderMenuListener implements Lifecycle {
    LeaderMenuListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selection is read while the popup is still attached; menuIndex must point into
        // teamMemberList.
        int selected = this.panel.friendMenuPopup.getSelectedIndex();
        GameConfig config = (GameConfig) MasterPanel.teamMemberList.get(this.panel.menuIndex);

        switch (selected) {
            case 0:
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendAddPlayerType((byte) 0, config.label);
                break;
            case 2:
                GameActivity.getInstance().getKeyState();
                // Entries 2, 3 and 4 all call sendLeaderHandle and differ only in the action byte,
                // 1, 0 and 2 in that order.
                PacketSender.sendLeaderHandle((byte) 1, config.startTime, config.label);
                break;
            case 3:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendLeaderHandle((byte) 0, config.startTime, config.label);
                break;
            case 4:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendLeaderHandle((byte) 2, config.startTime, config.label);
                break;
            case 5:
                // primaryFlag is cleared and primaryTarget takes the member's startTime before the
                // private chat opens.
                this.panel.primaryFlag = false;
                this.panel.primaryTarget = config.startTime;

                PlayerActionMenu.openPrivateChat(config.startTime, config.label);
                break;
            // Index 6 has no case and falls to default, which only closes the popup; entry 7 sends
            // the add request with type 1, where entry 1 uses type 0.
            case 7:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendAddPlayerType((byte) 1, config.label);
                break;
            default:
                break;
        }

        MasterPanel.root.removeChild(this.panel.friendMenuPopup);
    }

    final MasterPanel panel;
}
