package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Listener on the initial death dialog (the {@code setState(0)} dialog): routes
 * {@code 原地复活} to state 1 and {@code 回城复活} straight to the return-to-city command.
 */
final class ReviveChoiceListener implements Lifecycle {
    final ReviveController controller;

    ReviveChoiceListener(ReviveController controller) {
        this.controller = controller;
    }

    @Override
    public final void onShow() {
    }

    /**
     * Matches on the label text rather than the index, because the same position means different
     * choices for the two death types.
     */
    @Override
    public final void onHide() {
        // getPressedButton is 1-based. With deathType 0 there is only one label, so button 2 would
        // index past it.
        String pressedLabel = this.controller.optionLabels[this.controller.deathType][this.controller.dialog.getPressedButton() - 1];
        if (pressedLabel.equals("原地复活")) {
            this.controller.setState((byte) 1);
        } else if (pressedLabel.equals("回城复活")) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand5226();
        }
    }
}
