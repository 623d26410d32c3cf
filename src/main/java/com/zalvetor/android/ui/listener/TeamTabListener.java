package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TeamTabListener implements Lifecycle {
    final BattleWorld owner;

    TeamTabListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // The team tab takes its selected image and the quest tab its normal one before the quest
        // panel is hidden, and the team is refreshed last.
        owner.teamButton.setImage(owner.teamButtonAltImage, false);
        owner.questButton.setImage(owner.questButtonImage, false);
        BattleWorld.hideQuestPanel(owner);
        owner.refreshTeam();
    }
}
