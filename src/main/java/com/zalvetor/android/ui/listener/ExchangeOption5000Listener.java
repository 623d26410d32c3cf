/*
 * Handles a pick of the 5000元宝 exchange option on ChargeScreen: onHide shows anchorLabel with the
 * rate text, stores the money amount in rowCountA and checks cardValueButtons[8] alone, while
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * ChargeScreen cardValueButtons[8] (exchange 5000元宝) select action.
 */
final class ExchangeOption5000Listener implements Lifecycle {

    /** Back-reference to the parent exchange screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    ExchangeOption5000Listener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.anchorLabel.setVisible(true);
        this.owner.anchorLabel.setText("500人民币可以换5000元宝");
        // rowCountA takes the first figure of the label text, 500, paired with 5000; every
        // exchange option keeps this one-to-ten ratio.
        this.owner.rowCountA = 500;
        // Writing all nine buttons makes them act as a single-choice group; the array needs at
        // least nine non-null entries.
        this.owner.cardValueButtons[0].setChecked(false);
        this.owner.cardValueButtons[1].setChecked(false);
        this.owner.cardValueButtons[2].setChecked(false);
        this.owner.cardValueButtons[3].setChecked(false);
        this.owner.cardValueButtons[4].setChecked(false);
        this.owner.cardValueButtons[5].setChecked(false);
        this.owner.cardValueButtons[6].setChecked(false);
        this.owner.cardValueButtons[7].setChecked(false);
        this.owner.cardValueButtons[8].setChecked(true);
    }
}
