/*
 * When its control hides, removes the login screen's first overlay and returns the screen to state
 * 0, with no containsControl check first.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectSlotFirstListener
implements Lifecycle {
    final LoginScreen owner;

    SelectSlotFirstListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.owner.firstOverlay);
        this.owner.setState(0);
    }

    @Override
    public final void onShow() {
    }
}
