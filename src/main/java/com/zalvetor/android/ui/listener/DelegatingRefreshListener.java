/*
 * Closes the linked SoulUpgradePanel each time onHide fires; onShow is empty, so only the hide
 * callback has any effect.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class DelegatingRefreshListener implements Lifecycle {
    DelegatingRefreshListener(SoulUpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.panel.close();
    }

    final SoulUpgradePanel panel;
}
