/*
 * On hide, removes the FamilyPanel's familyPanel control from the shared ControlManager and then
 * passes the panel to FamilyPanel.closePanel; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClosePanelAction implements Lifecycle {

    ClosePanelAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(panel.familyPanel);
        FamilyPanel.closePanel(panel);
    }

    final FamilyPanel panel;
}
