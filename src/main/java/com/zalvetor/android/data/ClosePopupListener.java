/*
 * Handles the close of a confirm dialog on the login screen. Button 1 removes the screen's popup
 * overlay if the control manager holds it and returns the screen to state 0. The dialog itself is
 * then removed for any button.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ClosePopupListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    ClosePopupListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            if (ControlManager.getSharedInstance().containsControl(this.owner.popupOverlay) && this.owner.popupOverlay != null) {
                ControlManager.getSharedInstance().removeControl(this.owner.popupOverlay);
            }
            this.owner.setState(0);
        } else {
            this.dialog.getPressedButton();
        }
        // Runs after both branches, so the dialog is unregistered whichever button closed it.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
