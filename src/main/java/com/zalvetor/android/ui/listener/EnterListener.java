/*
 * Closes the kill-field entry view by removing ownerkillManashow.enterStage from the shared
 * ControlManager when onHide fires; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class EnterListener implements Lifecycle {

    final KillFieldScreen ownerkillManashow;

    EnterListener(KillFieldScreen ownerkillManashow) {
        this.ownerkillManashow = ownerkillManashow;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(ownerkillManashow.enterStage);
    }
}
