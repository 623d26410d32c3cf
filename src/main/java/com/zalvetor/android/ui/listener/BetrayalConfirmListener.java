/*
 * Handles the result of the warning dialog that BetrayalWarningListener opens. Button 1 closes the
 * dialog and sends an add-player-type request of type 1. Button 2 only closes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

// 背弃确认监听器
final class BetrayalConfirmListener implements Lifecycle {

    final BetrayalWarningListener ownerwarning;

    BetrayalConfirmListener(BetrayalWarningListener ownerwarning,
                            ConfirmDialog dialog) {
        this.ownerwarning = ownerwarning;
        this.dialog = dialog;
    }

    private final ConfirmDialog dialog;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The dialog is removed before the request goes out. Any pressed value other than 1 or 2
        // changes nothing and leaves the dialog on screen.
        if (dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(
                    dialog);
            GameActivity.getInstance().getKeyState().sendAddPlayerType((byte) 1, "");
        } else {
            if (dialog.getPressedButton() == 2) {
                ControlManager.getSharedInstance().removeControl(
                        dialog);
            }
        }
    }
}
