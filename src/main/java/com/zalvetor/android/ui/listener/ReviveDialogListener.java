package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Listener on the "原地复活" confirm dialog (state 1): confirming sends the in-place
 * revive command if the yuanbao balance covers the cost, otherwise shows a message
 * and returns to state 0; cancelling returns to state 0.
 */
final class ReviveDialogListener implements Lifecycle {
    final ReviveController controller;

    ReviveDialogListener(ReviveController controller) {
        this.controller = controller;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        switch (this.controller.dialog.getPressedButton()) {
            case 1:
                // The balance is checked locally against the cost stored by onDeath; for example,
                // 30 yuanbao passes a cost of 30. The command is sent only when the balance covers
                // the cost.
                if (GameActivity.getInstance().stage.gameYuanbao >= this.controller.reviveCost) {
                    GameActivity.getInstance().getKeyState();
                    PacketSender.sendCommand5225();
                    return;
                }
                GameActivity.getInstance().handleMessage(1, "元宝不足~");
                // not enough yuanbao: fall through and show the death choice again
            case 2:
                this.controller.setState((byte) 0);
                return;
            // Any other button value leaves the dialog state unchanged.
            default:
                return;
        }
    }
}
