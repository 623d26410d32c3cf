/*
 * Closes the help dialog that HelpDialogAction opened. It reaches the dialog through the owner's
 * owner, that is, the confirmDialog field on PanelHost, rather than through a captured reference.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class HelpDialogCloseAction implements Lifecycle {

    final HelpDialogAction owner;

    HelpDialogCloseAction(HelpDialogAction helpDialogAction) {
        owner = helpDialogAction;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        // Buttons 1 and 2 take the same path: reset Util and remove the dialog. Any other pressed
        // value leaves the dialog on screen.
        if (owner.owner.confirmDialog.getPressedButton() == 1) {
            Util.reset();
            ControlManager.getSharedInstance().removeControl(owner.owner.confirmDialog);
        } else {
            if (owner.owner.confirmDialog.getPressedButton() == 2) {
                Util.reset();
                ControlManager.getSharedInstance().removeControl(owner.owner.confirmDialog);
            }
        }
    }
}
