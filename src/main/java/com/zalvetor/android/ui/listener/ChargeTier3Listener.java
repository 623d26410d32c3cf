/*
 * Handles the click on the third denomination button: it checks only button 2, shows the carrier's
 * rate and stores the amounts that pages 2 and 3 of the submit listener send.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the third denomination on {@link ChargeScreen} and shows its exchange rate
 * for the current carrier.
 */
final class ChargeTier3Listener implements Lifecycle {
    final ChargeScreen screen;

    ChargeTier3Listener(ChargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        screen.anchorLabel.setVisible(true);
        // The 50 text is the default, and it is overwritten for 盛大 and 骏网.
        screen.anchorLabel.setText("50人民币可以换500元宝");
        if (screen.currentCarrier == "盛大") {
            screen.anchorLabel.setText("30人民币可以换300元宝");
        } else if (screen.currentCarrier == "骏网") {
            screen.anchorLabel.setText("20人民币可以换200元宝");
        }
        // Here the two amounts differ: page 2 of the submit listener will send 30 and page 3 will
        // send 20.
        screen.rowCountB = 30;
        screen.rowCountC = 20;
        screen.denomButtons[0].setChecked(false);
        screen.denomButtons[1].setChecked(false);
        screen.denomButtons[2].setChecked(true);
        screen.denomButtons[3].setChecked(false);
        screen.denomButtons[4].setChecked(false);
        screen.denomButtons[5].setChecked(false);
    }
}
