/*
 * Sends a recommendation invite request with operation byte 1 through the UiManager's recommend
 * page when onHide fires.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RecommendMasterListener implements Lifecycle {
    RecommendMasterListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().recommend.sendInviteRequest((byte) 1);
    }

    final MasterPanel panel;
}
