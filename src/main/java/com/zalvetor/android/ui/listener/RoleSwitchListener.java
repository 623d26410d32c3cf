/*
 * Chooses which team popup to show for a tapped entry in the fourth tab list, based on whether the
 * player is the team leader and whether the entry is the player.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

final class RoleSwitchListener implements Lifecycle {

    final MasterPanel ownerpanel;

    RoleSwitchListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ownerpanel.menuIndex = ownerpanel.tabLists[3].getSelectedIndex();
        // teamMemberList is static on MasterPanel, while menuIndex belongs to this panel. The
        // index is stored first so that TeamActionListener later acts on the same member.
        GameConfig card = MasterPanel.teamMemberList.get(ownerpanel.menuIndex);
        String str = "m_team_role==" + card.startTime + "-------" + GameActivity.getInstance().stage.id;
        Util.reset();
        // 按自己是否为当前角色、所选是否为自己，弹出不同的菜单
        if (GameActivity.getInstance().stage.id == ownerpanel.teamLeaderId) {
            // card.startTime is compared with stage.id to tell whether the chosen entry is the
            // player itself.
            if (card.startTime == GameActivity.getInstance().stage.id) {
                MasterPanel.showTeamMenu(ownerpanel);
            } else {
                MasterPanel.showLeaderMenu(ownerpanel);
            }
        } else if (card.startTime == GameActivity.getInstance().stage.id) {
            // A non-leader who taps their own entry gets showSelfMenu. Tapping any other entry
            // gives showMemberMenu.
            MasterPanel.showSelfMenu(ownerpanel);
        } else {
            MasterPanel.showMemberMenu(ownerpanel);
        }
    }
}
