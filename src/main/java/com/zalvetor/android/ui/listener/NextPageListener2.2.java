package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.widget.ActionListener;

/**
 * Requests the next social-list page.
 */
final class NextPageListener2 implements ActionListener {
    NextPageListener2(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        // Equality is used, so only the exact last page, pageIndex == pageCount - 1, is blocked.
        if (this.panel.pageIndex + 1 == this.panel.pageCount) {
            GameActivity.getInstance().showTip(1, "当前是最大页");
        } else {
            String info = "---------------." + this.panel.pageIndex;

            Util.reset();
            // pageIndex is not changed here; only the request for pageIndex + 1 is sent.
            GameActivity.getInstance().getPacketSender().sendSocialListRequest((byte) 0, this.panel.pageIndex + 1);
        }
    }

    final MasterPanel panel;
}
