/*
 * Acts on the result of an expel confirmation dialog. Button 1 removes the dialog and sends
 * command 60043 with type 4 and the entry's label. Button 2 only removes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExpelDiscipleResultListener implements Lifecycle {
    ExpelDiscipleResultListener(ExpelDiscipleListener listener, ConfirmDialog dialog, GameConfig config) {
        this.listener = listener;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Other button values leave the dialog open and send nothing.
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            // The entry's label, not its startTime, identifies whom the command is for.
            GameActivity.getInstance().getKeyState().sendCommand60043Once((byte) 4, this.config.label);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final GameConfig config;
    final ExpelDiscipleListener listener;
}
