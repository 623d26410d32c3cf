/*
 * When hidden, sets the panel's organize button press duration to 10 and then sends the arrange
 * request through BagPanel's static method; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ArenaDelayListener implements Lifecycle {
    final BagPanel arena;

    ArenaDelayListener(BagPanel arena) {
        this.arena = arena;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.arena.organizeButton.setPressDuration(10L);
        BagPanel arena = this.arena;
        BagPanel.sendArrangeRequest();
    }
}
