/*
 * Closes a confirm dialog. Button 1 shows a message through handleMessage, removes the first
 * overlay if it is registered and returns the screen to state 0. The dialog itself is removed for
 * every button.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SmsUnavailableListener
implements Lifecycle {
    final LoginScreen owner;
    private final ConfirmDialog dialog;

    SmsUnavailableListener(LoginScreen loginScreen, ConfirmDialog confirmDialog) {
        this.owner = loginScreen;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            // Passes type 1, the same first argument that ChangePasswordListener gives
            // handleMessage.
            GameActivity.getInstance().handleMessage(1, "\u624b\u673a\u77ed\u4fe1\u627e\u56de\u5bc6\u7801\u5c1a\u672a\u5f00\u653e\uff0c\u8bf7\u60a8\u53bb\u90ae\u7bb1\u627e\u56de\u5bc6\u7801\u3002");
            if (ControlManager.getSharedInstance().containsControl(this.owner.firstOverlay) && this.owner.firstOverlay != null) {
                ControlManager.getSharedInstance().removeControl(this.owner.firstOverlay);
            }
            this.owner.setState(0);
        } else {
            this.dialog.getPressedButton();
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }

    @Override
    public final void onShow() {
    }
}
