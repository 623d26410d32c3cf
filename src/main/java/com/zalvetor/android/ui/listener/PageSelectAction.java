/*
 * Forwards a tab press to FamilyPanel.dispatchTabAction with the tab index fixed at construction
 * and the panel's tabLabels.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PageSelectAction implements Lifecycle {

    PageSelectAction(final FamilyPanel panel, final int i) {
        this.panel = panel;
        index = i;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        FamilyPanel.dispatchTabAction(panel, index, panel.tabLabels);
    }

    final FamilyPanel panel;
    private final int index;
}
