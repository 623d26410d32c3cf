/*
 * Carries out the option picked in the friend-row popup (menuOne) for the friendList entry at
 * menuIndex. The options are: request details, open private chat, send a trade request, prefill
 * the inventory recipient, request a team, delete the player, or send command 60041. Every path
 * passes the entry's startTime or label, and the popup is removed from MasterPanel.root afterwards
 * for any index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class TabMenuActionListener implements Lifecycle {
    TabMenuActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = this.panel.menuOne.getSelectedIndex();
        GameConfig config = (GameConfig) this.panel.friendList.get(this.panel.menuIndex);

        switch (selected) {
            case 0:
                // Clears dialogOpen and then requests details for the entry by startTime, as the
                // enemy popup does.
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
                break;
            case 1:
                // Records the chat partner on the panel before the chat opens, with primaryFlag
                // cleared.
                this.panel.primaryFlag = false;
                this.panel.primaryTarget = config.startTime;
                PlayerActionMenu.openPrivateChat(config.startTime, config.label);
                break;
            case 2:
                // The target must be set before sendTradeRequest, which is called with no
                // arguments.
                UiManager.getInstance().trade.setTarget(config.startTime, config.label);
                UiManager.getInstance().trade.sendTradeRequest();
                break;
            case 3:
                // Reload first; the tab and recipient set afterwards would otherwise be
                // replaced by the reload.
                UiManager.getInstance().inventory.initView();
                UiManager.getInstance().inventory.tabBar.selectTab(1);
                UiManager.getInstance().inventory.recipientInput.setText(config.label);
                break;
            case 4:
                GameActivity.getInstance().getKeyState();
                // The getKeyState result is not used; the team request goes through a static
                // PacketSender call keyed by startTime.
                PacketSender.sendRequestTeam(config.startTime);
                break;
            case 5:
                GameActivity.getInstance().getKeyState();
                // Delete uses type 0 with the entry's startTime.
                PacketSender.sendDeletePlayer((byte) 0, config.startTime);
                break;
            case 6:
                GameActivity.getInstance().getKeyState().sendCommand60041Once(config.startTime);
                break;
        }

        // Runs after every case, so the popup closes even for an index with no action.
        MasterPanel.root.removeChild(this.panel.menuOne);
    }

    final MasterPanel panel;
}
