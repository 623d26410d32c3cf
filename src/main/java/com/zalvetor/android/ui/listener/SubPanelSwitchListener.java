/*
 * Click handler that sets DestinyPanel's sub mode to 0 and then its mode to 1, the opposite pair
 * to SubPanelSwapListener.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SubPanelSwitchListener implements Lifecycle {

    final DestinyPanel owner;

    SubPanelSwitchListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.setSubMode((byte)0);
        owner.setMode((byte)1);
    }
}
