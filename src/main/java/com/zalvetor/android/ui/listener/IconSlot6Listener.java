package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot6Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot6Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Opens the settings panel in its in-game mode 1 with no isStalled() check, unlike the
        // sibling panel actions.
        UiManager.getInstance().panelHost.setScreenMode((byte) 1);
    }
}
