package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.widget.ActionListener;

/**
 * Requests the previous social-list page, where pages are numbered from 0.
 */
final class PreviousPageListener implements ActionListener {
    PreviousPageListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        if (this.panel.pageIndex == 0) {
            GameActivity.getInstance().showTip(1, "当前是最小页");
        } else {
            // pageIndex is not changed here; only the request for pageIndex - 1 is sent.
            GameActivity.getInstance().getPacketSender().sendSocialListRequest((byte) 0, this.panel.pageIndex - 1);
        }
    }

    final MasterPanel panel;
}
