/*
 * Handles the answer to a ConfirmDialog. Button 1 sends an NPC request for the target's id and
 * removes the dialog. Button 2 only removes it. Any other value leaves the dialog registered.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ActionConfirmListener implements Lifecycle {
    final PlayerRole owner;
    private final ConfirmDialog dialog;
    /**
     * Only target's id is read, and only when button 1 was pressed.
     */
    private final GameActor target;

    ActionConfirmListener(final PlayerRole owner, final ConfirmDialog dialog, final GameActor target) {
        this.owner = owner;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (1 == this.dialog.getPressedButton()) {
            GameActivity.getInstance().getKeyState().sendNpcRequests(this.target.id);
            ControlManager.getSharedInstance().removeControl(this.dialog);
            return;
        }
        if (2 == this.dialog.getPressedButton()) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }
}
