/*
 * Sends command 145 through the one-time sender, built from the stored config's startTime, when
 * the control hides. The panel reference is kept, but onHide does not read it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Requests a disciple's details, keyed by config.startTime rather than by label.
 */
final class ViewDiscipleListener implements Lifecycle {
    ViewDiscipleListener(MasterPanel panel, GameConfig config) {
        this.panel = panel;
        this.config = config;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        GameActivity.getInstance().getKeyState().sendCommand145Once(this.config.startTime);
    }

    final MasterPanel panel;
    private final GameConfig config;
}
