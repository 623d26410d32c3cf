/*
 * On onHide, switches to the team tab. The team button gets its alternate image and the quest
 * button its normal one, then the quest panel is hidden and the team refreshed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ViewResetListener implements Lifecycle {
    final BattleWorld owner;

    ViewResetListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        owner.teamButton.setImage(owner.teamButtonAltImage, false);
        owner.questButton.setImage(owner.questButtonImage, false);
        BattleWorld.hideQuestPanel(owner);
        owner.refreshTeam();
    }
}
