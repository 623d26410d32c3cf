/*
 * Click handler that sets DestinyPanel's sub mode to 1 and then its mode to 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SubPanelSwapListener implements Lifecycle {

    final DestinyPanel owner;

    SubPanelSwapListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.setSubMode((byte)1);
        owner.setMode((byte)0);
    }
}
