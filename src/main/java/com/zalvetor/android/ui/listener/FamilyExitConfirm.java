/*
 * Handles the answer to the family arena exit dialog built by ArenaExitListener. Button 1 marks
 * the arena screen inactive, sends a packet with the match type and id, and removes both the
 * dialog and the arena form. If the guild war panel has a countdown label for its selected entry,
 * it also resets that label and relabels the matching action button. Button 2 only removes the
 * dialog, and any other value leaves it open.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class FamilyExitConfirm implements Lifecycle {
    final ArenaExitListener outer;
    private final ConfirmDialog dialog;

    FamilyExitConfirm(ArenaExitListener outer, ConfirmDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            this.outer.owner.active = false;
            GameActivity.getInstance().getKeyState();
            // Sent before any control is removed; it carries the owner's matchType, which was 2
            // when this handler was created, and its matchId.
            PacketSender.sendByteFlagsLong((byte) 0, this.outer.owner.matchType, this.outer.owner.matchId);
            String s = "发送进入竞技场的类型：" + (int) this.outer.owner.matchType;
            Util.reset();
            ControlManager.getSharedInstance().removeControl(this.dialog);
            ControlManager.getSharedInstance().removeControl(this.outer.owner.arenaForm);
            // Only the label at selectedIndex is checked for null; the same index is also used to
            // read timedActivities and actionButtons.
            if (UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex] != null) {
                UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex]
                        .setCountdown(UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].id);
                UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setCountdown(-1);
                UiManager.getInstance().guildWar.actionButtons[UiManager.getInstance().guildWar.selectedIndex].setText2("立即参加");
            }
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }
}
