/*
 * Shows UiManager's item list, passing byte 1, each time onHide runs; onShow does nothing, so the
 * whole action sits in onHide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class AchievementListener implements Lifecycle {
    final BattleWorld owner;

    AchievementListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        UiManager.getInstance().itemList.show((byte) 1);
    }
}
