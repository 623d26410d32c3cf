package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.widget.ActionListener;

/**
 * Requests the previous short-list page, numbered from 0.
 */
final class PreviousShortPageListener implements ActionListener {
    PreviousShortPageListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        if (this.panel.shortPageIndex == 0) {
            GameActivity.getInstance().showTip(1, "当前是最小页");
        } else {
            // The index is sent as a short, so shortPageIndex - 1 must fit in 16 bits.
            GameActivity.getInstance().getPacketSender().sendCommand452Once((short) (this.panel.shortPageIndex - 1));
        }
    }

    final MasterPanel panel;
}
