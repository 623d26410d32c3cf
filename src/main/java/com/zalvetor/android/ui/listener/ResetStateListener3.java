package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ResetStateListener3 implements Lifecycle {
    final StatePanel owner;
    private final ConfirmDialog dialog;

    ResetStateListener3(StatePanel owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Buttons 1 and 2 run the same reset: five owner fields are zeroed, and notice and status
        // are removed from the shared ControlManager. Any other button leaves all state untouched.
        if (dialog.getPressedButton() == 1) {
            owner.mapScene = 0;
            owner.scene = 0;
            owner.login = 0;
            owner.map = 0;
            owner.shopPanel = 0;
            ControlManager.getSharedInstance().remove(owner.notice);
            ControlManager.getSharedInstance().remove(owner.status);
        }
        if (dialog.getPressedButton() == 2) {
            owner.mapScene = 0;
            owner.scene = 0;
            owner.login = 0;
            owner.map = 0;
            owner.shopPanel = 0;
            ControlManager.getSharedInstance().remove(owner.notice);
            ControlManager.getSharedInstance().remove(owner.status);
        }
    }
}
