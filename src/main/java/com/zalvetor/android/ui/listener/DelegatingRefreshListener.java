package com.zalvetor.android.ui.listener;

import com.zalvetor.android.widget.ActionListener;

/**
 * Closes the panel on release.
 */
final class DelegatingRefreshListener implements ActionListener {
    DelegatingRefreshListener(SoulUpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        this.panel.close();
    }

    final SoulUpgradePanel panel;
}
