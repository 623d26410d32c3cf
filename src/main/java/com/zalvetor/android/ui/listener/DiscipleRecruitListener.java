package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.widget.ActionListener;

/**
 * Handles the recruit button by sending an invite request of kind 1, with no check on the disciple
 * count.
 */
final class DiscipleRecruitListener implements ActionListener {
    DiscipleRecruitListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        UiManager.getInstance().recommend.sendInviteRequest((byte) 1);
    }

    final MasterPanel panel;
}
