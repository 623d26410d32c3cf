package com.zalvetor.android.ui.listener;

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
    final FourthSlotActionListener owner;
    /**
     * The popup whose selected index picks the action. It is handed back to the control manager
     * after every choice.
     */
    private final PopupMenu item;

    FriendMenuListener(FourthSlotActionListener owner, PopupMenu item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Index 0 acts on the entry, index 1 opens a private chat and index 2 sends a friend
        // request. The entry is looked up again from the rank selector's row panel in each branch,
        // so it always follows the current selection.
        if (this.item.getSelectedIndex() == 0) {
            if (this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                    this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime == GameActivity.getInstance().stage.playerId) {
                // 如果这个目标是自己，那么只能去切换模式。
                if (this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime == GameActivity.getInstance().stage.playerId) {
                    // The entry is the local player, since its startTime equals playerId. Instead
                    // of sending a command, the online screen switches to mode 0.
                    UiManager.getInstance().online.switchMode((byte) 0);
                }
            } else {
                // Another player gets command 145, sent with the entry's startTime.
                GameActivity.getInstance().getKeyState().sendCommand145Once(this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime);
            }
        } else if (this.item.getSelectedIndex() == 1) {
            if (this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                    this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime == GameActivity.getInstance().stage.playerId) {
                // 如果这个目标是自己，那么是没有办法聊天的。
                GameActivity.getInstance().handleMessage(1, "抱歉，不能和自己聊天。");
            } else {
                // Clears the chat and selects channel 6, labelled 私聊. It then prefills the input
                // with the entry's label followed by ":".
                UiManager.getInstance().player.clearChat();
                UiManager.getInstance().player.channelSelector.select(6);
                UiManager.getInstance().player.channelLabel.setText2("私聊");
                UiManager.getInstance().player.inputBox.append(new StringBuilder(String.valueOf(this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).label)).append(":").toString());
                // The screen keeps the chat target's startTime in lastRequestTime and its label in
                // rankKey. The chat panel gets the same two values.
                this.owner.owner.lastRequestTime = this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime;
                UiManager.getInstance().player.chatTargetId = this.owner.owner.lastRequestTime;
                this.owner.owner.rankKey = this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).label;
                UiManager.getInstance().player.setChatTarget(this.owner.owner.rankKey);
            }
        } else if (this.item.getSelectedIndex() == 2) {
            if (this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                    this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).startTime == GameActivity.getInstance().stage.playerId) {
                // 排行榜中是不允许加自己为好友的。
                GameActivity.getInstance().handleMessage(1, "抱歉，不能加自己为好友。");
            } else {
                // 只能加自己阵营的玩家为好友。
                if (this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                        this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).kindCode == GameActivity.getInstance().stage.camp) {
                    GameActivity.getInstance().getKeyState();
                    // The request is sent only when the entry's kindCode equals the local camp. It
                    // carries type 0 and the entry's label.
                    PacketSender.sendAddPlayerType((byte) 0, this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[RankListScreen.resolveRow(this.owner.owner,
                            this.owner.owner.rankSelector.getIndex())].getSelectedIndex()).label);
                } else {
                    GameActivity.getInstance().handleMessage(1, "对方和您不在一个阵营，无法发送加好友。");
                }
            }
        }
        // This is reached for every index, including unmatched ones, so the popup is always
        // dispatched once the choice is handled.
        ControlManager.getSharedInstance().dispatchWidget(this.item);
    }
}
