/*
 * Handles the answer to the walk confirmation raised in NpcEntity.onUpdate. Button 1 sends an NPC
 * request with the owner's id and removes the dialog. Button 2 only removes it. Any other value
 * leaves the dialog in place.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class NpcMoveListener implements Lifecycle {
    final NpcEntity owner;
    private final ConfirmDialog dialog;

    NpcMoveListener(final NpcEntity owner, final ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (1 == this.dialog.getPressedButton()) {
            GameActivity.getInstance().getKeyState().sendNpcRequests(this.owner.id);
            ControlManager.getSharedInstance().removeControl(this.dialog);
            return;
        }
        if (2 == this.dialog.getPressedButton()) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }
}
