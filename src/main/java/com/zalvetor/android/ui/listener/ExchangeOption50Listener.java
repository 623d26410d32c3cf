/*
 * Handles a pick of the 50元宝 exchange option on ChargeScreen: onHide sets the rate text and shows
 * anchorLabel, stores the money amount in rowCountA and checks cardValueButtons[0] alone, while
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * ChargeScreen cardValueButtons[0] (exchange 50元宝) select action.
 */
final class ExchangeOption50Listener implements Lifecycle {

    /** Back-reference to the parent exchange screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    ExchangeOption50Listener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.anchorLabel.setText("5人民币可以换50元宝");
        this.owner.anchorLabel.setVisible(true);
        // rowCountA takes the first figure of the label text, 5, paired with 50; every exchange
        // option keeps this one-to-ten ratio.
        this.owner.rowCountA = 5;
        // Writing all nine buttons makes them act as a single-choice group; the array needs at
        // least nine non-null entries.
        this.owner.cardValueButtons[0].setChecked(true);
        this.owner.cardValueButtons[1].setChecked(false);
        this.owner.cardValueButtons[2].setChecked(false);
        this.owner.cardValueButtons[3].setChecked(false);
        this.owner.cardValueButtons[4].setChecked(false);
        this.owner.cardValueButtons[5].setChecked(false);
        this.owner.cardValueButtons[6].setChecked(false);
        this.owner.cardValueButtons[7].setChecked(false);
        this.owner.cardValueButtons[8].setChecked(false);
    }
}
