/*
 * Handles a pick of the sixth denomination on ChargeScreen: onHide shows anchorLabel, sets
 * rowCountC and checks denomButtons[5] alone, leaving rowCountB unchanged.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the sixth denomination button of the {@link ChargeScreen}.
 */
final class RechargeOption5000Listener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    RechargeOption5000Listener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.anchorLabel.setVisible(true);
        this.owner.anchorLabel.setText("500人民币可以换5000元宝");
        // Only 骏网 overrides the text, matching the 100元 that ChannelSelectListener puts in its
        // sixth slot; 盛大 hides that slot.
        if (this.owner.currentCarrier == "骏网") {
            this.owner.anchorLabel.setText("100人民币可以换1000元宝");
        }
        // Set to 100 whatever the channel.
        this.owner.rowCountC = 100;
        // Writing all six buttons leaves exactly one checked.
        this.owner.denomButtons[0].setChecked(false);
        this.owner.denomButtons[1].setChecked(false);
        this.owner.denomButtons[2].setChecked(false);
        this.owner.denomButtons[3].setChecked(false);
        this.owner.denomButtons[4].setChecked(false);
        this.owner.denomButtons[5].setChecked(true);
    }
}
