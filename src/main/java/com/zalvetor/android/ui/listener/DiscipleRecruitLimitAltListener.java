/*
 * On hide, sends an invite request of type 2 through the recommend UI while the panel's
 * recruitCount is positive; otherwise it shows a notice that the disciple limit is reached.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DiscipleRecruitLimitAltListener implements Lifecycle {
    DiscipleRecruitLimitAltListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // A recruitCount of 0 or below blocks the request, so it acts as the remaining number of
        // slots.
        if (this.panel.recruitCount > 0) {
            UiManager.getInstance().recommend.sendInviteRequest((byte) 2);
        } else {
            GameActivity.getInstance().handleMessage(1, "您的徒弟已经达到上限，无法再收徒。");
        }
    }

    final MasterPanel panel;
}
