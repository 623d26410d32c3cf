/*
 * Click handler for the auto-hang panel's back button. It closes the panel held by UiManager as
 * petShop, not its owner, using removePanel(0).
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangStopListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangStopListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().petShop.removePanel((byte)0);
    }
}
