/*
 * Handles the login-prompt ConfirmDialog that LoginCallback builds: when onHide is called, the
 * dialog's pressed button decides between logging out to the login screen and quitting the game.
 */
package com.zalvetor.android.sdk;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExitDialogListener implements Lifecycle {
    final LoginCallback loginCallback;

    private final ConfirmDialog dialog;

    ExitDialogListener(LoginCallback loginCallback, ConfirmDialog dialog) {
        this.loginCallback = loginCallback;
        this.dialog = dialog;
    }

    public final void onShow() {
    }

    /**
     * Button 1 removes the dialog and then logs out; button 2 exits first and then removes it. Any
     * other value leaves the dialog registered.
     */
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
            SdkHelper.logout();
        } else if (this.dialog.getPressedButton() == 2) {
            GameActivity.getInstance().exitGame();
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }
}
