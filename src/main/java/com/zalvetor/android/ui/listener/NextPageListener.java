/*
 * Next-page button for the enemy list. It requests page enemyPage + 1 with command 452, or shows a
 * message when the last page is already showing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

// 下一页监听器
final class NextPageListener implements Lifecycle {

    final MasterPanel ownerpanel;

    NextPageListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Pages count from zero. With 3 total pages and enemyPage 2, 2 + 1 equals 3, so no request
        // is sent. With enemyPage 1, page 2 is requested.
        if (ownerpanel.enemyPage + 1 == ownerpanel.enemyTotalPages) {
            GameActivity.getInstance().handleMessage(
                    1, "当前是最大页");
        } else {
            GameActivity.getInstance().getKeyState()
                    .sendCommand452Once(
                            (short) (ownerpanel.enemyPage + 1));
        }
    }
}
