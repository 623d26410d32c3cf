package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * ChargeScreen cardValueButtons[5] (exchange 1000元宝) select action.
 */
final class ExchangeOption1000Listener implements Lifecycle {

    /** Back-reference to the parent exchange screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    ExchangeOption1000Listener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.anchorLabel.setVisible(true);
        this.owner.anchorLabel.setText("100人民币可以换1000元宝");
        // rowCountA holds the yuan price at the label's 1:10 rate. Here 100 yuan buys 1000元宝.
        this.owner.rowCountA = 100;
        // Of the nine card value buttons, only index 5 stays selected.
        this.owner.cardValueButtons[0].setSelected(false);
        this.owner.cardValueButtons[1].setSelected(false);
        this.owner.cardValueButtons[2].setSelected(false);
        this.owner.cardValueButtons[3].setSelected(false);
        this.owner.cardValueButtons[4].setSelected(false);
        this.owner.cardValueButtons[5].setSelected(true);
        this.owner.cardValueButtons[6].setSelected(false);
        this.owner.cardValueButtons[7].setSelected(false);
        this.owner.cardValueButtons[8].setSelected(false);
    }
}
