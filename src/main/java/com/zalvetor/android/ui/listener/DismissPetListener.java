/*
 * Click handler for PetScreen's backpackButton. onHide calls open with argument 0 on UiManager's
 * team and then hides the collection; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DismissPetListener implements Lifecycle {
    final PetScreen owner;

    DismissPetListener(PetScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        UiManager.getInstance().team.open((byte) 0);
        UiManager.getInstance().collection.hide();
    }
}
