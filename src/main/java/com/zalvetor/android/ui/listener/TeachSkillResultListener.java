/*
 * Handles a teach-skill confirmation dialog. Button 1 removes the dialog and sends command 60046
 * with the entry's label. Button 2 only removes it, and any other value does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class TeachSkillResultListener implements Lifecycle {
    TeachSkillResultListener(TeachDiscipleListener listener, ConfirmDialog dialog, GameConfig config) {
        this.listener = listener;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            // The dialog is removed first, then the command goes out once, keyed by label.
            GameActivity.getInstance().getKeyState().sendCommand60046Once(this.config.label);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final GameConfig config;
    final TeachDiscipleListener listener;
}
