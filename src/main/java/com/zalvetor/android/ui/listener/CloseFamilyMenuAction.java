/*
 * Closes the family detail menu and shows the main family panel again by swapping them in the
 * shared ControlManager. The menu is removed first, then the family panel is added.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseFamilyMenuAction implements Lifecycle {

    CloseFamilyMenuAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(panel.detailMenu);
        ControlManager.getSharedInstance().addControl(panel.familyPanel);
    }

    final FamilyPanel panel;
}
