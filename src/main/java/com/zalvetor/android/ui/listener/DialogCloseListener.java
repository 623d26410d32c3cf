package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Close handler for the DungeonScene main dialog.
 * Removes the dialog from the ControlManager.
 */
final class DialogCloseListener implements Lifecycle {

    final DungeonScene screen;

    DialogCloseListener(DungeonScene screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Only removes the dialog from the ControlManager. No DungeonScene state is reset here.
        ControlManager.getSharedInstance().removeControl(screen.mainDialog);
    }
}
