package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Acts on the expel confirmation dialog.
 */
final class ExpelDiscipleResultListener implements ActionListener {
    ExpelDiscipleResultListener(ExpelDiscipleConfirmListener listener, ConfirmDialog dialog, GameConfig config) {
        this.listener = listener;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        // Any other button value leaves the dialog open and sends nothing.
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeWidget(this.dialog);
            GameActivity.getInstance().getPacketSender().sendCommand60043Once((byte) 4, this.config.label);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeWidget(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final GameConfig config;
    final ExpelDiscipleConfirmListener listener;
}
