/*
 * Closes listPopup. Only when the panel's mode is 0 does it also scroll listScroll back to 0 and
 * show the family panel again; other modes just close the popup.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshFamilyListAction implements Lifecycle {

    RefreshFamilyListAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(panel.listPopup);
        if (panel.mode == 0) {
            panel.listScroll.scrollTo(0);
            ControlManager.getSharedInstance().addControl(panel.familyPanel);
        }
    }

    final FamilyPanel panel;
}
