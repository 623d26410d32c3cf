/*
 * Closes a confirmation dialog. Only when button 1 was pressed does it ask the key state to send
 * command 493 once, with flag 0 and the stored pid; the reject action sends the same command with
 * flag 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClanRewardAcceptAction implements Lifecycle {

    ClanRewardAcceptAction(final FamilyPanel panel, final ConfirmDialog dialog, final long pid) {
        this.panel = panel;
        this.dialog = dialog;
        this.pid = pid;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        ControlManager.getSharedInstance().removeControl(dialog);
        if (dialog.getPressedButton() == 1)
            GameActivity.getInstance().getKeyState().sendCommand493Once((byte)0, pid);
    }

    final FamilyPanel panel;
    private final ConfirmDialog dialog;
    /**
     * Fixed at construction and passed unchanged as the second argument of the 493 command.
     */
    private final long pid;
}
