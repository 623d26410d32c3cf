package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;

/**
 * Requests a disciple's details, keyed by config.startTime rather than by label.
 */
final class DiscipleInfoListener implements ActionListener {
    DiscipleInfoListener(MasterPanel panel, GameConfig config) {
        this.panel = panel;
        this.config = config;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        GameActivity.getInstance().getPacketSender().sendCommand145Once(this.config.startTime);
    }

    final MasterPanel panel;
    private final GameConfig config;
}
