/*
 * On hide, clears the owning SkillPanel's temporary children from rootPanel: the progress bar,
 * then each reward icon, animation and button up to rewardCount. It then sends the command for the
 * selected tab: index 0 sends 10521, index 1 sends 10501 and index 2 sends 10531. Any other index
 * sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class SkillPanelTabBarClickListener implements Lifecycle {
    final SkillPanel owner;

    SkillPanelTabBarClickListener(SkillPanel skillpanel) {
        this.owner = skillpanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.owner.progressBar != null) {
            this.owner.rootPanel.removeChild(this.owner.progressBar);
        }
        if (this.owner.rewardCount != 0) {
            // rewardCount bounds the loop, so each non-null reward array must hold at least
            // rewardCount entries.
            for (int index = 0; index < this.owner.rewardCount; index++) {
                if (this.owner.rewardIcons != null
                        && this.owner.rewardIcons[index] != null) {
                    this.owner.rootPanel
                            .removeChild(this.owner.rewardIcons[index]);
                }
                // The reward button is removed only when its animation exists, so rewardButtons
                // must be non-null whenever rewardAnims has an entry at this index.
                if (this.owner.rewardAnims != null
                        && this.owner.rewardAnims[index] != null) {
                    this.owner.rootPanel
                            .removeChild(this.owner.rewardAnims[index]);
                    this.owner.rootPanel
                            .removeChild(this.owner.rewardButtons[index]);
                }
            }
        }
        if (this.owner.tabBar.getSelectedIndex() == 0) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand10521();
        } else if (this.owner.tabBar.getSelectedIndex() == 1) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand10501();
        } else if (this.owner.tabBar.getSelectedIndex() == 2) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand10531();
        }
    }
}
