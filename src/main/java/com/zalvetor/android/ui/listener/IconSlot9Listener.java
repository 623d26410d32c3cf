/*
 * Routes a tap on icon slot 9 to one of two actions, chosen by whether the player is stalled.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot9Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot9Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // While stalled, the player's own stallId goes to StallPanel.sendStallId and the method
        // returns, so team never opens; otherwise team opens in mode 0.
        if (GameActivity.getInstance().stage.isStalled()) {
            StallPanel stall = UiManager.getInstance().train;
            StallPanel.sendStallId(GameActivity.getInstance().stage.stallId);
            return;
        }
        UiManager.getInstance().team.open((byte) 0);
    }
}
