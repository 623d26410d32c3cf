package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Acts on the teach-skill confirmation dialog.
 */
final class TeachSkillResultListener implements ActionListener {
    TeachSkillResultListener(TeachSkillConfirmListener listener, ConfirmDialog dialog, GameConfig config) {
        this.listener = listener;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        // Any other button value does nothing and leaves the dialog on screen.
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeWidget(this.dialog);
            GameActivity.getInstance().getPacketSender().sendCommand60046Once(this.config.label);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeWidget(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final GameConfig config;
    final TeachSkillConfirmListener listener;
}
