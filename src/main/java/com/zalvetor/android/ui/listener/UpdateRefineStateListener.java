/*
 * Syncs the SoulUpgradePanel's currentPage with its tab control. It acts only when the selection
 * differs: it stores the new index, sends it to the server, and refreshes the tab state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class UpdateRefineStateListener implements Lifecycle {
    UpdateRefineStateListener(SoulUpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Both sides are compared as bytes, so reselecting the current tab sends nothing. An index
        // of 128 or more would wrap negative.
        if (this.panel.currentPage != (byte) this.panel.tabControl.getSelectedIndex()) {
            this.panel.currentPage = (byte) this.panel.tabControl.getSelectedIndex();
            GameActivity.getInstance().getKeyState().sendRefineTab(this.panel.currentPage);
            // The refresh runs after the request is sent and after currentPage is already updated.
            SoulUpgradePanel.refreshTabState(this.panel);
        }
    }

    final SoulUpgradePanel panel;
}
