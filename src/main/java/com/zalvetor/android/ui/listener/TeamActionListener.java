/*
 * Acts on the choice made in the team member popup, using the member index stored earlier by
 * RoleSwitchListener. It then removes the popup from the shared root.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

// 根据所选菜单项执行不同操作
final class TeamActionListener implements Lifecycle {

    final MasterPanel ownerpanel;

    TeamActionListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int index = ownerpanel.teamMenu.getSelectedIndex();
        // The member is looked up for every choice, including item 2, which does not read it, so
        // menuIndex must be valid.
        GameConfig selected = MasterPanel.teamMemberList
                .get(ownerpanel.menuIndex);
        // Item 0 sends command 145 with the member's id. Item 1 sends a leader-handle request of
        // type 2 with the id and label. Item 2 sends command 445. Any other index sends nothing,
        // but the menu is still removed.
        switch (index) {
            case 0:
                GameActivity.getInstance().getKeyState().sendCommand145Once(selected.startTime);
                break;
            case 1:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendLeaderHandle((byte) 2,
                        selected.startTime, selected.label);
                break;
            case 2:
                GameActivity.getInstance().getKeyState();
                PacketSender.sendCommand445();
                break;
            default:
                break;
        }
        MasterPanel.root.removeChild(ownerpanel.teamMenu);
    }
}
