/*
 * Removes the panel's skill detail popup from the shared ControlManager when fired. It touches no
 * other control and sends nothing to the server.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClosePopupAction implements Lifecycle {

    ClosePopupAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(panel.skillDetailPopup);
    }

    final FamilyPanel panel;
}
