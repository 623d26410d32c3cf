/*
 * Click handler that sets DestinyPanel's sub mode back to 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SubPanelHideListener implements Lifecycle {

    final DestinyPanel owner;

    SubPanelHideListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.setSubMode((byte)0);
    }
}
