/*
 * Reacts to the ConfirmDialog's pressed button on onHide. Button 1 sets mode 1, restarts, stops
 * running, removes the status dialog and root container, and shows the settlement. Button 2
 * restarts, removes both controls and rebuilds the layout. Any other value does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ModeToggleListener implements Lifecycle {
    final QuizScreen owner;
    private final ConfirmDialog request;

    ModeToggleListener(QuizScreen owner, ConfirmDialog request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (request.getPressedButton() == 1) {
            owner.mode = 1;
            owner.restart();
            owner.running = false;
            ControlManager.getSharedInstance().removeControl(owner.statusDialog);
            ControlManager.getSharedInstance().removeControl(owner.rootContainer);
            owner.showSettlement();
        }
        // The two button checks are independent ifs, but a pressed value of 1 or 2 matches only
        // one of them.
        if (request.getPressedButton() == 2) {
            owner.restart();
            ControlManager.getSharedInstance().removeControl(owner.rootContainer);
            ControlManager.getSharedInstance().removeControl(owner.statusDialog);
            owner.buildLayout();
        }
    }
}
