package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.widget.ActionListener;

/**
 * Handles the limited recruit button, which sends a kind 2 invite request.
 */
final class DiscipleRecruitLimitListener implements ActionListener {
    DiscipleRecruitLimitListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        if (this.panel.discipleCount > 0) {
            UiManager.getInstance().recommend.sendInviteRequest((byte) 2);
        } else {
            GameActivity.getInstance().showTip(1, "您的徒弟已经达到上限，无法再收徒。");
        }
    }

    final MasterPanel panel;
}
