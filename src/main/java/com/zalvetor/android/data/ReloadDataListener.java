/*
 * When the dialog closes, a double tap is sent at the owner's reloadPoint, then the owner's state
 * is set to 0.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ReloadDataListener implements Lifecycle {
    final LoginScreen owner;
    ReloadDataListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().dispatchDoubleTap(this.owner.reloadPoint);
        this.owner.setState(0);
    }
}
