/*
 * Sends action 6 with a zero byte argument through the activity's key state when onHide fires;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PetShopOpenListener implements Lifecycle {
    final PetScreen owner;

    PetShopOpenListener(PetScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        byte b = (byte) 0;
        GameActivity.getInstance().getKeyState().sendAction((byte) 6, b);
    }
}
