/*
 * On hide, removes the KillFieldScreen's stage control, zeroes its two countdown fields and sends
 * command 1209.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetListener implements Lifecycle {

    final KillFieldScreen ownerkillManashow;

    ResetListener(KillFieldScreen ownerkillManashow) {
        this.ownerkillManashow = ownerkillManashow;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(ownerkillManashow.stage);
        // remainingSeconds and lastUpdateTime are both set to 0 before command 1209 is sent.
        ownerkillManashow.remainingSeconds = 0;
        ownerkillManashow.lastUpdateTime = 0;
        GameActivity.getInstance().getKeyState().sendCommand1209Once();
    }
}
