/*
 * Requests the previous page of the apply list with command 478 after recording lock 1004, or
 * shows a message when applyPage is 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PrevPageAction implements Lifecycle {

    PrevPageAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Only exactly 0 stops here; any other value, including a negative one, sends applyPage -
        // 1.
        if (panel.applyPage == 0) {
            GameActivity.getInstance().showDelayed("\u8FD9\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875\u4E86", 0);
        } else {
            GameActivity.getInstance().getKeyState().recordLock(1004);
            // For example, page 3 asks for page 2 with applyPageSize entries.
            GameActivity.getInstance().getKeyState().sendCommand478((short)(panel.applyPage - 1), panel.applyPageSize);
        }
    }

    final FamilyPanel panel;
}
