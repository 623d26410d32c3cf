/*
 * Sends a recommendation invite request with operation byte 0 through
 * RecommendPage.sendInviteRequest when onHide fires; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RecommendFriendListener implements Lifecycle {

    final MasterPanel ownerpanel;

    RecommendFriendListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        RecommendPage rp = UiManager.getInstance().recommend;
        byte op = 0;
        RecommendPage.sendInviteRequest(op);
    }
}
