package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Listener on the dialog asking whether to accept a revive by someone else (state 3):
 * confirming sends the same command as "回城复活"; cancelling returns to state 0.
 */
final class ReviveCityListener implements Lifecycle {
    final ReviveController controller;

    ReviveCityListener(ReviveController controller) {
        this.controller = controller;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        switch (this.controller.dialog.getPressedButton()) {
            case 1:
                // Accepting sends 5226, the same command as the 回城复活 choice.
                GameActivity.getInstance().getKeyState();
                PacketSender.sendCommand5226();
                return;
            case 2:
                // Declining rebuilds the initial choice, which uses the deathType from the last
                // onDeath.
                this.controller.setState((byte) 0);
                return;
            default:
                return;
        }
    }
}
