/*
 * Click handler held by the auto-hang panel; onHide tells UiManager's petShop panel to remove its
 * secondary panel with removePanel(1).
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangPotionListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangPotionListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().petShop.removePanel((byte)1);
    }
}
