/*
 * Carries out the choice from the team-member popup (memberMenu) for the entry at menuIndex in
 * MasterPanel's static teamMemberList. It can request details, add the member by label with type 0
 * or type 1, open a private chat, or send a trade request. The popup is then removed from
 * MasterPanel.root.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class TertiaryMenuActionListener implements Lifecycle {
    TertiaryMenuActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = this.panel.memberMenu.getSelectedIndex();
        // teamMemberList is read through the class, while menuIndex comes from this panel
        // instance.
        GameConfig config = (GameConfig) MasterPanel.teamMemberList.get(this.panel.menuIndex);

        switch (selected) {
            case 0:
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                // Options 1 and 4 both call sendAddPlayerType with the label, differing only in
                // the type byte (0 here, 1 below).
                PacketSender.sendAddPlayerType((byte) 0, config.label);
                break;
            case 2:
                this.panel.primaryFlag = false;
                this.panel.primaryTarget = config.startTime;

                // primaryFlag and primaryTarget are set first, matching the friend popup's chat
                // option.
                PlayerActionMenu.openPrivateChat(config.startTime, config.label);
                break;
            case 3:
                UiManager.getInstance().trade.setTarget(config.startTime, config.label);
                UiManager.getInstance().trade.sendTradeRequest();
                break;
            case 4:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendAddPlayerType((byte) 1, config.label);
                break;
        }

        // Removal follows every case, including indexes outside 0–4.
        MasterPanel.root.removeChild(this.panel.memberMenu);
    }

    final MasterPanel panel;
}
