/*
 * Handles the closing of a two-button ConfirmDialog for a stored target id. Button 1 sends command
 * 60047 with flag 1 and button 2 sends it with flag 0, each once. Either way the dialog is then
 * removed from the shared ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DialogChoiceWithIdListener implements Lifecycle {
    DialogChoiceWithIdListener(MasterPanel panel, ConfirmDialog dialog, long target) {
        this.panel = panel;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Any other pressed-button value sends nothing and leaves the dialog registered.
        if (this.dialog.getPressedButton() == 1) {
            GameActivity.getInstance().getKeyState().sendCommand60047Once(this.target, (byte) 1);
            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else if (this.dialog.getPressedButton() == 2) {
            GameActivity.getInstance().getKeyState().sendCommand60047Once(this.target, (byte) 0);
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }

    private final ConfirmDialog dialog;
    private final long target;
    final MasterPanel panel;
}
