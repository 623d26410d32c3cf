/*
 * Click handler for PetScreen's backButton. onHide hides UiManager's collection, and onShow does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PetScreenCloseListener implements Lifecycle {
    final PetScreen owner;

    PetScreenCloseListener(PetScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        UiManager.getInstance().collection.hide();
    }
}
