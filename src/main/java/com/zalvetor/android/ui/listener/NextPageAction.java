/*
 * Asks for the next page of the apply list with command 478, recording lock 1004 first, or shows a
 * message when already on the last page.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class NextPageAction implements Lifecycle {

    NextPageAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // With an applyPageCount of 5, pages 0 to 3 advance and page 4 gets the message.
        if (panel.applyPage < panel.applyPageCount - 1) {
            GameActivity.getInstance().getKeyState().recordLock(1004);
            GameActivity.getInstance().getKeyState().sendCommand478((short)(panel.applyPageIndex + 1), panel.applyPageSize);
        } else {
            GameActivity.getInstance().showDelayed("\u8FD9\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875\u4E86", 0);
        }
    }

    final FamilyPanel panel;
}
