/*
 * Handles the click on the first denomination button. It makes the rate label visible and sets its
 * text by carrier. It stores 5 in both rowCountB and rowCountC for the submit listener's pages 2
 * and 3. It checks only button 0, so page 0 derives its price from index 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the first denomination on {@link ChargeScreen} and shows its exchange rate
 * for the current carrier.
 */
final class ChargeTier1Listener implements Lifecycle {
    final ChargeScreen screen;

    ChargeTier1Listener(ChargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        screen.anchorLabel.setVisible(true);
        // A carrier outside the four listed keeps the label's previous text, though the label is
        // still made visible.
        if (screen.currentCarrier == "移动") {
            screen.anchorLabel.setText("10人民币可以换100元宝");
        } else if (screen.currentCarrier == "联通") {
            screen.anchorLabel.setText("20人民币可以换200元宝");
        } else if (screen.currentCarrier == "盛大") {
            screen.anchorLabel.setText("5人民币可以换50元宝");
        } else if (screen.currentCarrier == "骏网") {
            screen.anchorLabel.setText("5人民币可以换50元宝");
        }
        screen.rowCountB = 5;
        screen.rowCountC = 5;
        screen.denomButtons[0].setChecked(true);
        screen.denomButtons[1].setChecked(false);
        screen.denomButtons[2].setChecked(false);
        screen.denomButtons[3].setChecked(false);
        screen.denomButtons[4].setChecked(false);
        screen.denomButtons[5].setChecked(false);
    }
}
