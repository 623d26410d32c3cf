/*
 * When its control hides, opens a new exit confirm dialog wired to ExitDialogListener and clears
 * the login screen's pending account and password.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExitConfirmListener
implements Lifecycle {
    final LoginScreen owner;

    ExitConfirmListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        boolean debug = SdkHelper.debug;
        ConfirmDialog confirmDialog = new ConfirmDialog("\u63d0\u793a", "\u60a8\u786e\u5b9a\u8981\u9000\u51fa?");
        ControlManager.getSharedInstance().addControl(confirmDialog);
        // ExitDialogListener receives this dialog, so it removes exactly this instance later.
        confirmDialog.setClickListener(new ExitDialogListener(this, confirmDialog));
        this.owner.pendingAccount = null;
        this.owner.pendingPassword = null;
    }

    @Override
    public final void onShow() {
    }
}
