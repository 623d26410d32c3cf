/*
 * When the slot's onHide fires, asks RewardPanel for a status request; no stall or level check
 * runs first, unlike most sibling icon slots.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot51Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot51Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        RewardPanel panel = UiManager.getInstance().exchange;
        RewardPanel.sendStatusRequest();
    }
}
