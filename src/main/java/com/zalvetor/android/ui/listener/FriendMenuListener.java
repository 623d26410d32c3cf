/*
 * Carries out the choice made in the popup menu shown for a player row of the rank list. Each
 * branch resolves the selected entry the same way: the tab index is mapped to a rank type, whose
 * row panel gives the row, which indexes rankList. It then compares the entry's startTime with the
 * player's stage.id to refuse or redirect actions aimed at the player. Option 0 sends command 145
 * or switches the online UI mode, option 1 opens a private chat in the player UI, option 2
 * requests a friend add, and the popup is then removed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.GameConfig;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

/**
 * Acts on the option picked in the popup menu of a rank-list player entry.
 */
final class FriendMenuListener implements Lifecycle {

    /**
     * Back-reference to the owning listener.
     */
    final RowClickListener owner;
    private final PopupMenu item;

    FriendMenuListener(RowClickListener owner, PopupMenu item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.item.getSelectedIndex() == 0) {
            // For the player's own row, option 0 sets the online UI mode to 0 instead of sending
            // command 145 with the entry's startTime.
            if (((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                    this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime == GameActivity.getInstance().stage.id) {
                // 如果这个目标是自己，那么只能去切换模式。
                if (((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime == GameActivity.getInstance().stage.id) {
                    UiManager.getInstance().online.setMode((byte) 0);
                }
            } else {
                GameActivity.getInstance().getKeyState().sendCommand145Once(((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime);
            }
        } else if (this.item.getSelectedIndex() == 1) {
            // A chat with oneself is refused with a message and nothing else changes.
            if (((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                    this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime == GameActivity.getInstance().stage.id) {
                // 如果这个目标是自己，那么是没有办法聊天的。
                GameActivity.getInstance().handleMessage(1, "抱歉，不能和自己聊天。");
            } else {
                // Refreshes the player UI, selects tab 6 and sets the channel button text before
                // the chat fields are filled from the entry.
                UiManager.getInstance().player.refresh();
                UiManager.getInstance().player.tagList.selectTab(6);
                UiManager.getInstance().player.channelButton.setText2("私聊");
                // The input is prefilled with the entry's label followed by a colon, so a label of
                // abc gives abc:.
                UiManager.getInstance().player.inputField.setText(new StringBuilder(String.valueOf(((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).label)).append(":").toString());
                // lastRequestTime must be set before the next line, which copies it into
                // chatTargetId; selectedName then feeds the window title.
                this.owner.owner.lastRequestTime = ((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime;
                UiManager.getInstance().player.chatTargetId = this.owner.owner.lastRequestTime;
                this.owner.owner.selectedName = ((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).label;
                UiManager.getInstance().player.setTitle(this.owner.owner.selectedName);
            }
        } else if (this.item.getSelectedIndex() == 2) {
            // Adding oneself as a friend is refused with a message before the camp check is
            // reached.
            if (((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                    this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime == GameActivity.getInstance().stage.id) {
                // 排行榜中是不允许加自己为好友的。
                GameActivity.getInstance().handleMessage(1, "抱歉，不能加自己为好友。");
            } else {
                // 只能加自己阵营的玩家为好友。
                if (((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).kindCode == GameActivity.getInstance().stage.camp) {
                    // The friend request goes out only when the entry's kindCode equals the
                    // player's camp, and it carries type 0 and the entry's label rather than its
                    // startTime.
                    GameActivity.getInstance().getKeyState();
                    PacketSender.sendAddPlayerType((byte) 0, ((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                            this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).label);
                } else {
                    GameActivity.getInstance().handleMessage(1, "对方和您不在一个阵营，无法发送加好友。");
                }
            }
        }
        // Reached after every branch and for indices with none, so the popup closes in each case.
        ControlManager.getSharedInstance().removeControl(this.item);
    }
}
