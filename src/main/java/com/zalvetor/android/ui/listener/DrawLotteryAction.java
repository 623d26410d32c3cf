/*
 * Runs a lottery draw for the family panel only when lock 1004 is free, drawsRemaining is above
 * zero and the stage's listTotal is at least drawContribution. Each failed check shows its own
 * message instead of drawing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class DrawLotteryAction implements Lifecycle {

    DrawLotteryAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (!GameActivity.getInstance().getKeyState().isLocked(1004)) {
            if (panel.drawsRemaining <= 0) {
                GameActivity.getInstance().handleMessage(1, "\u62BD\u5956\u6B21\u6570\u5DF2\u7528\u5B8C~");
            } else if (GameActivity.getInstance().stage.listTotal < panel.drawContribution) {
                GameActivity.getInstance().handleMessage(1, "\u5BB6\u65CF\u8D21\u732E\u503C\u4E0D\u8DB3~");
            } else {
                FamilyPanel.drawLottery(panel);
            }
        }
    }

    final FamilyPanel panel;
}
