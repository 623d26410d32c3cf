package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Clears the card input field of the {@link ChargeScreen} when its text fails
 * {@link ChargeScreen#isDigitsOnly}.
 */
final class NameCheckListener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    NameCheckListener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Skipped while dismissed is set, which only the 盛大 channel does. Otherwise a card number
        // that fails isDigitsOnly is cleared to null.
        if (!this.owner.dismissed && !ChargeScreen.isDigitsOnly(this.owner.inputFields[this.owner.cardFieldIndex].getText().toString())) {
            this.owner.inputFields[this.owner.cardFieldIndex].setText((String) null);
        }
    }
}
