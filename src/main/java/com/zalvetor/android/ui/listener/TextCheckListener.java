package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Clears the password input field of the {@link ChargeScreen} when its text fails
 * {@link ChargeScreen#isDigitsOnly}. Same check as NameCheckListener.
 */
final class TextCheckListener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    TextCheckListener(ChargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Skipped while dismissed is set, which only the 盛大 channel does. Otherwise a password
        // that fails isDigitsOnly is cleared to null, as in NameCheckListener.
        if (!this.owner.dismissed && !ChargeScreen.isDigitsOnly(this.owner.inputFields[this.owner.passwordFieldIndex].getText().toString())) {
            this.owner.inputFields[this.owner.passwordFieldIndex].setText((String) null);
        }
    }
}
