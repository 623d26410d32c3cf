/*
 * When its control hides, calls disposeAll on the shared UiManager's resources, without reading
 * the owning login screen.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshRankListener
implements Lifecycle {
    final LoginScreen owner;

    RefreshRankListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().resources.disposeAll();
    }

    @Override
    public final void onShow() {
    }
}
