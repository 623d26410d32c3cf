package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PanelToggleListener implements Lifecycle {
    final BattleWorld owner;

    PanelToggleListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Flips panelHidden. The team members are hidden only when hiding the panel, but the slide
        // starts both ways.
        if (owner.panelHidden) {
            owner.panelHidden = false;
        } else {
            owner.panelHidden = true;
            BattleWorld.hideTeamMembers(owner);
        }
        BattleWorld.startPanelAnimation(owner);
    }
}
