/*
 * Click listener for the exit confirmation dialog that ExitDialogAction builds. When the dialog
 * hides, it reads which button was pressed and then either quits the game or only dismisses the
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ExitConfirmAction implements Lifecycle {

    final ExitDialogAction parent;
    private final ConfirmDialog dialog;

    ExitConfirmAction(ExitDialogAction exitDialogAction, ConfirmDialog confirmDialog) {
        parent = exitDialogAction;
        dialog = confirmDialog;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        // Button 1 resets Util, removes the dialog and then asks GameActivity to exit. Button 2
        // only resets and removes. Any other value leaves the dialog registered.
        if (dialog.getPressedButton() == 1) {
            Util.reset();
            ControlManager.getSharedInstance().removeControl(dialog);
            GameActivity.getInstance().exitGame();
        } else if (dialog.getPressedButton() == 2) {
            Util.reset();
            ControlManager.getSharedInstance().removeControl(dialog);
        }
    }
}
