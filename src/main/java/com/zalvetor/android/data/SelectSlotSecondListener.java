/*
 * When its control hides, removes the login screen's second overlay and moves the screen to state
 * 1, with no containsControl check first.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectSlotSecondListener
implements Lifecycle {
    final LoginScreen owner;

    SelectSlotSecondListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.owner.secondOverlay);
        this.owner.setState(1);
    }

    @Override
    public final void onShow() {
    }
}
