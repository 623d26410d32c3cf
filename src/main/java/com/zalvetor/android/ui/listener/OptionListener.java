/*
 * Each instance is bound to one face index; when its onHide callback fires it makes that index the
 * selected slot and calls placeBet, unless the screen is closed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Click handler for the BetScreen option slots (0-9).
 * Index 9 is ignored.
 */
final class OptionListener implements Lifecycle {

    final BetScreen screen;

    private final int index;

    OptionListener(BetScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (!screen.closed) {
            // Slot 9 is the multiplier face with a blank count label, so clicks on it place
            // nothing.
            if (index != 9) {
                screen.selectedIndex = index;
                screen.placeBet();
            }
        }
    }
}
