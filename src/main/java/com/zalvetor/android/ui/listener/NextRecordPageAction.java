/*
 * Requests the following record page through command 471 with listPageSize entries. When listPage
 * is already listTotal - 1 or beyond, it shows a message instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class NextRecordPageAction implements Lifecycle {

    NextRecordPageAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // For a listTotal of 3, listPage 1 requests page 2, while listPage 2 stops here.
        if (panel.listPage < panel.listTotal - 1) {
            GameActivity.getInstance().getKeyState().sendCommand471Once((short)(panel.listPage + 1), panel.listPageSize);
        } else {
            GameActivity.getInstance().showDelayed("\u8FD9\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875\u4E86", 0);
        }
    }

    final FamilyPanel panel;
}
