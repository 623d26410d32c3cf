/*
 * Moves the enemy list back one page by sending command 452 for enemyPage - 1. On page 0 it shows
 * a first-page notice instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PreviousShortPageListener implements Lifecycle {
    PreviousShortPageListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.panel.enemyPage == 0) {
            GameActivity.getInstance().handleMessage(1, "当前是最小页");
        } else {
            // The page is narrowed to short; for example, an enemyPage of 32769 would wrap to
            // -32768 after the subtraction.
            GameActivity.getInstance().getKeyState().sendCommand452Once((short) (this.panel.enemyPage - 1));
        }
    }

    final MasterPanel panel;
}
