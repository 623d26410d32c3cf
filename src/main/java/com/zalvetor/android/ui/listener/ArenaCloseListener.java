/*
 * When hidden, closes the bag panel it was built with and then opens the UI manager's pet panel
 * with argument 0; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ArenaCloseListener implements Lifecycle {
    final BagPanel arena;

    ArenaCloseListener(BagPanel arena) {
        this.arena = arena;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.arena.close();
        UiManager.getInstance().pet.openPanel((byte) 0);
    }
}
