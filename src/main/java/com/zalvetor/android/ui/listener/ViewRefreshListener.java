package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ViewRefreshListener implements Lifecycle {
    final BattleWorld owner;

    ViewRefreshListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // The quest tab takes its selected image and the team tab its normal one, then the quest
        // panel is shown and the team members hidden.
        owner.questButton.setImage(owner.questButtonAltImage, false);
        owner.teamButton.setImage(owner.teamButtonImage, false);
        BattleWorld.showQuestPanel(owner);
        BattleWorld.hideTeamMembers(owner);
    }
}
