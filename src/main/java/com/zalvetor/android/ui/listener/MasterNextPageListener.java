/*
 * Requests the next page of the social list for MasterPanel, refusing when already on the last
 * page.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class MasterNextPageListener implements Lifecycle {
    MasterNextPageListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // friendPage counts from zero: with 3 total pages, index 2 shows the last-page message
        // while index 1 requests page 2.
        if (this.panel.friendPage + 1 == this.panel.friendTotalPages) {
            GameActivity.getInstance().handleMessage(1, "当前是最大页");
        } else {
            String info = "---------------." + this.panel.friendPage;

            Util.reset();
            GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, this.panel.friendPage + 1);
        }
    }

    final MasterPanel panel;
}
