/*
 * Lifecycle hook for a DestinyPanel whose only effect comes on hide, when it switches the panel's
 * sub-mode to 1; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class BackpackRefreshListener implements Lifecycle {
    BackpackRefreshListener(DestinyPanel panel) {
        super();
        this.screen = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.screen.setSubMode(((byte) 1));
    }


    final DestinyPanel screen;
}
