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
        // The view tab and refresh option are deselected, then the settings are shown and the
        // toggles refreshed.
        owner.viewTabs.setSelected(owner.viewTab, false);
        owner.viewMenu.setSelected(owner.refreshOption, false);
        BattleWorld.showSettings(owner);
        BattleWorld.refreshToggles(owner);
    }
}
