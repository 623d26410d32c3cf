/*
 * Handles onHide by asking the UiManager singleton's general UI to show in mode byte 1; onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenPanelN implements Lifecycle {
    final BattleWorld owner;

    OpenPanelN(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().generalUi.show((byte) 1);
    }
}
