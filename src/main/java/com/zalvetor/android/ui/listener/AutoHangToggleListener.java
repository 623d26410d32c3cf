/*
 * Click handler for the start/stop button. It flips the static autoHangActive flag, copies it into
 * the role's autoFighting and relabels the button. Stopping also clears the role's active skill,
 * and starting records the role's current position as the panel's anchor.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangToggleListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangToggleListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // cancelAutoHang clears these same two flags together, and so must any other code that
        // changes them.
        AutoHangPanel.autoHangActive = !AutoHangPanel.autoHangActive;
        PlayerRole role = GameActivity.getInstance().stage;
        // the world's tick fights while it is set (GameScene.autoFight)
        role.autoFighting = AutoHangPanel.autoHangActive;
        if (!AutoHangPanel.autoHangActive) {
            owner.toggleButton.setText2("开始挂机");
            role.setActiveSkill((RoleCombatSkill)null);
        } else {
            owner.toggleButton.setText2("停止挂机");
            owner.setAnchor(role.posX, role.posY);
        }
    }
}
