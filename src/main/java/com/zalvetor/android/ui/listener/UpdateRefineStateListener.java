package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.widget.ActionListener;

/**
 * Switches the refine tab.
 */
final class UpdateRefineStateListener implements ActionListener {
    UpdateRefineStateListener(SoulUpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        // Reselecting the current tab does nothing, so no duplicate request is sent.
        if (this.panel.selectedIndex != (byte) this.panel.tabList.getSelectedIndex()) {
            // The index is stored before sending and refreshing, so refreshTabState sees the new
            // tab.
            this.panel.selectedIndex = (byte) this.panel.tabList.getSelectedIndex();
            GameActivity.getInstance().getPacketSender().sendRefineTab(this.panel.selectedIndex);
            SoulUpgradePanel.refreshTabState(this.panel);
        }
    }

    final SoulUpgradePanel panel;
}
