/*
 * Confirm button handler for NumberInputPanel. It checks the typed text with isDigits.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ConfirmListener implements Lifecycle {

    final NumberInputPanel ownerpanel;

    ConfirmListener(NumberInputPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Text that is not all digits is replaced by the last stored number. Text that is all
        // digits only shows a not-yet-open notice, and number is left unchanged.
        if (!NumberInputPanel.isDigits(ownerpanel.inputField.getText2().toString())) {
            ownerpanel.inputField.setText("" + ownerpanel.number);
        } else {
            GameActivity.getInstance().showDelayed("功能尚未开放", 0);
        }
    }
}
