/*
 * When hidden, calls Util.reset and then reloads the panel's shopItems through setItems with mode
 * 0; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class ArenaRefreshListener implements Lifecycle {
    final BagPanel arena;

    ArenaRefreshListener(BagPanel arena) {
        this.arena = arena;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        Util.reset();
        this.arena.setItems(this.arena.shopItems, (byte) 0);
    }
}
