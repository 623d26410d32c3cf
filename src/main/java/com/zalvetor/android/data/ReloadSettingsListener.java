/*
 * When the dialog closes, a double tap is sent at the owner's settingsPoint, and the owner's state
 * is then reset to 0.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ReloadSettingsListener implements Lifecycle {
    final LoginScreen owner;
    ReloadSettingsListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().dispatchDoubleTap(this.owner.settingsPoint);
        this.owner.setState(0);
    }
}
