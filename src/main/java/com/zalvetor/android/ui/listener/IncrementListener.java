/*
 * Increase button handler for the number that NumberInputPanel shows. The number is capped at 100.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class IncrementListener implements Lifecycle {

    final NumberInputPanel ownerpanel;

    IncrementListener(NumberInputPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        String str = "------3--------" + ownerpanel.inputField.getText2();
        Util.reset();
        // Only the exact value 100 blocks the step. For example, 99 becomes 100, and a later tap
        // leaves it at 100 with the field unchanged.
        if (ownerpanel.number != 100) {
            ownerpanel.number++;
            ownerpanel.inputField.setText("" + ownerpanel.number);
            str = "----m_num-------" + ownerpanel.number;
            Util.reset();
        }
    }
}
