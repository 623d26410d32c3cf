/*
 * Places one bet on slot 11 through BetScreen.placeBet each time its onHide callback fires, unless
 * the screen is closed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Click handler for BetScreen slot 11 (飞行/air).
 */
final class Option11Listener implements Lifecycle {

    final BetScreen screen;

    Option11Listener(BetScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (!screen.closed) {
            // selectedIndex must be set first, since placeBet reads it to choose the slot.
            screen.selectedIndex = 11;
            screen.placeBet();
        }
    }
}
