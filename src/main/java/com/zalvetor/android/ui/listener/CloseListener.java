/*
 * Lifecycle callback for NumberInputPanel whose onHide hides the battle panel held by the
 * UiManager singleton. Its onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseListener implements Lifecycle {

    final NumberInputPanel owner;

    CloseListener(NumberInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().battle.hide();
    }
}
