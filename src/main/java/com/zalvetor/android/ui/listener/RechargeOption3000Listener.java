/*
 * Handles a pick of the fifth denomination on ChargeScreen: onHide shows anchorLabel with
 * channel-dependent text, sets rowCountB and rowCountC, and checks denomButtons[4] alone.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects the fifth denomination button of the {@link ChargeScreen}.
 */
final class RechargeOption3000Listener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    RechargeOption3000Listener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.anchorLabel.setVisible(true);
        this.owner.anchorLabel.setText("300人民币可以换3000元宝");
        // The default 300/3000 text is overwritten for 骏网 and 盛大, whose fifth slot
        // ChannelSelectListener labels 50元 and 100元.
        if (this.owner.currentCarrier == "骏网") {
            this.owner.anchorLabel.setText("50人民币可以换500元宝");
        } else if (this.owner.currentCarrier == "盛大") {
            this.owner.anchorLabel.setText("100人民币可以换1000元宝");
        }
        // Both counts get the same values for every channel, unlike the label text.
        this.owner.rowCountB = 100;
        this.owner.rowCountC = 50;
        // Writing all six buttons leaves exactly one checked.
        this.owner.denomButtons[0].setChecked(false);
        this.owner.denomButtons[1].setChecked(false);
        this.owner.denomButtons[2].setChecked(false);
        this.owner.denomButtons[3].setChecked(false);
        this.owner.denomButtons[4].setChecked(true);
        this.owner.denomButtons[5].setChecked(false);
    }
}
