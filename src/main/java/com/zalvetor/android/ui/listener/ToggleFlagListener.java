/*
 * On onHide, flips panelHidden. When the panel becomes hidden, the team members are hidden as
 * well. The panel animation starts in both directions.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ToggleFlagListener implements Lifecycle {
    final BattleWorld owner;

    ToggleFlagListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (owner.panelHidden) {
            owner.panelHidden = false;
        } else {
            owner.panelHidden = true;
            BattleWorld.hideTeamMembers(owner);
        }
        BattleWorld.startPanelAnimation(owner);
    }
}
