/*
 * Closes a confirm dialog once one of its two buttons is pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class LocationReplyListener implements Lifecycle {

    final MasterPanel ownerpanel;

    LocationReplyListener(MasterPanel ownerpanel, ConfirmDialog dialog) {
        this.ownerpanel = ownerpanel;
        this.dialog = dialog;
    }

    private final ConfirmDialog dialog;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Buttons 1 and 2 both remove the dialog from ControlManager; any other pressed value
        // leaves it on screen and does nothing else.
        if (dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(
                    dialog);
        } else {
            if (dialog.getPressedButton() == 2) {
                ControlManager.getSharedInstance().removeControl(
                        dialog);
            }
        }
    }
}
