/*
 * Lifecycle callback for the master panel. Its onShow is empty, and its onHide sends an
 * add-player-type request with type byte 2 and an empty string.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ApplyMasterListener implements Lifecycle {

    final MasterPanel ownerpanel;

    ApplyMasterListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Type 2 here differs from the 3 that ApplyDiscipleListener sends and the 1 that the
        // betrayal confirmation sends.
        GameActivity.getInstance().getKeyState().sendAddPlayerType((byte) 2, "");
    }
}
