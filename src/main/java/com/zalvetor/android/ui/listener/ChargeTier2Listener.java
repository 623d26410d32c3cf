/*
 * Handles the click on the second denomination button: it checks only button 1, stores 10 in
 * rowCountB and rowCountC for the submit listener, and shows the rate for the current carrier.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the second denomination on {@link ChargeScreen} and shows its exchange rate
 * for the current carrier.
 */
final class ChargeTier2Listener implements Lifecycle {
    final ChargeScreen screen;

    ChargeTier2Listener(ChargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        screen.anchorLabel.setVisible(true);
        if (screen.currentCarrier == "盛大") {
            screen.anchorLabel.setText("10人民币可以换100元宝");
        } else if (screen.currentCarrier == "骏网") {
            screen.anchorLabel.setText("10人民币可以换100元宝");
        } else {
            screen.anchorLabel.setText("30人民币可以换300元宝");
        }
        screen.rowCountB = 10;
        screen.rowCountC = 10;
        screen.denomButtons[0].setChecked(false);
        screen.denomButtons[1].setChecked(true);
        screen.denomButtons[2].setChecked(false);
        screen.denomButtons[3].setChecked(false);
        screen.denomButtons[4].setChecked(false);
        screen.denomButtons[5].setChecked(false);
    }
}
