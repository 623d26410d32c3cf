/*
 * Handles the click on the fourth denomination button: it checks only button 3, shows the
 * carrier's rate and stores the amounts that pages 2 and 3 of the submit listener send.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the fourth denomination on {@link ChargeScreen} and shows its exchange rate
 * for the current carrier.
 */
final class ChargeTier4Listener implements Lifecycle {
    final ChargeScreen screen;

    ChargeTier4Listener(ChargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        screen.anchorLabel.setVisible(true);
        // The 100 text is the default, and it is overwritten for 骏网 and 盛大.
        screen.anchorLabel.setText("100人民币可以换1000元宝");
        if (screen.currentCarrier == "骏网") {
            screen.anchorLabel.setText("30人民币可以换300元宝");
        } else if (screen.currentCarrier == "盛大") {
            screen.anchorLabel.setText("50人民币可以换500元宝");
        }
        // Page 2 of the submit listener will send 50 and page 3 will send 30.
        screen.rowCountB = 50;
        screen.rowCountC = 30;
        screen.denomButtons[0].setChecked(false);
        screen.denomButtons[1].setChecked(false);
        screen.denomButtons[2].setChecked(false);
        screen.denomButtons[3].setChecked(true);
        screen.denomButtons[4].setChecked(false);
        screen.denomButtons[5].setChecked(false);
    }
}
