/*
 * Lifecycle callback for the master panel. Its onShow is empty, and its onHide sends an
 * add-player-type request with type byte 3 and an empty string.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ApplyDiscipleListener implements Lifecycle {

    final MasterPanel ownerpanel;

    ApplyDiscipleListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Type 3 here differs from the 2 that ApplyMasterListener sends and the 1 that
        // BetrayalConfirmListener sends.
        GameActivity.getInstance().getKeyState().sendAddPlayerType((byte) 3, "");
    }
}
