/*
 * Decrease button handler for the number that NumberInputPanel shows.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class DecrementListener implements Lifecycle {

    final NumberInputPanel ownerpanel;

    DecrementListener(NumberInputPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Only the value 1 stops the step. For example, 5 becomes 4 and the field is rewritten to
        // show it.
        if (ownerpanel.number != 1) {
            ownerpanel.number--;
            ownerpanel.inputField.setText("" + ownerpanel.number);
        }

    }
}
