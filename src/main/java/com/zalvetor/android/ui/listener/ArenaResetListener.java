/*
 * When hidden, closes the bag panel and then sets the UI manager's online component to mode 0;
 * showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ArenaResetListener implements Lifecycle {
    final BagPanel arena;

    ArenaResetListener(BagPanel arena) {
        this.arena = arena;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.arena.close();
        UiManager.getInstance().online.setMode((byte) 0);
    }
}
