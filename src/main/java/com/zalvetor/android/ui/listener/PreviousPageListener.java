/*
 * Moves the friend list back one page by requesting social list type 0 for friendPage - 1. On page
 * 0 it shows a first-page notice instead of requesting page -1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PreviousPageListener implements Lifecycle {
    PreviousPageListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.panel.friendPage == 0) {
            GameActivity.getInstance().handleMessage(1, "当前是最小页");
        } else {
            // friendPage itself is not decremented here; only the request for the previous page is
            // sent.
            GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, this.panel.friendPage - 1);
        }
    }

    final MasterPanel panel;
}
