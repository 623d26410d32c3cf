/*
 * When its lifecycle hides, asks the owning PanelHost to detach. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RefreshAction implements Lifecycle {

    final PanelHost owner;

    RefreshAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        owner.detach();
    }
}
