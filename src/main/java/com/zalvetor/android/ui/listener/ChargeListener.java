/*
 * Delegates entirely to the key-state object from GameActivity in onHide. onShow is empty and the
 * owner field is not read.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/** The HUD's "充" button (chargeButton): opens the recharge request. */
final class ChargeListener implements Lifecycle {

    final BattleWorld owner;

    ChargeListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        GameActivity.getInstance().getKeyState().openRecharge();
    }
}
