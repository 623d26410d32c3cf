/*
 * On hide, takes both the equip panel and the choice panel of the destiny panel off the shared
 * control manager; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshPanelsAltListener implements Lifecycle {
    RefreshPanelsAltListener(DestinyPanel panel) {
        super();
        this.screen = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.screen.equipPanel);
        ControlManager.getSharedInstance().removeControl(this.screen.choicePanel);
    }


    final DestinyPanel screen;
}
