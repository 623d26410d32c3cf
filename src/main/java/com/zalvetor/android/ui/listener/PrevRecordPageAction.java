/*
 * Requests the record page before listPage through command 471 with listPageSize entries, or shows
 * a message when listPage is 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PrevRecordPageAction implements Lifecycle {

    PrevRecordPageAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (panel.listPage == 0) {
            GameActivity.getInstance().showDelayed("\u8FD9\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875\u4E86", 0);
        } else {
            // listPage 2 requests page 1; the cast to short keeps the low 16 bits of the result.
            GameActivity.getInstance().getKeyState().sendCommand471Once((short)(panel.listPage - 1), panel.listPageSize);
        }
    }

    final FamilyPanel panel;
}
