/*
 * Reacts to the mail-limit ConfirmDialog that MailListener builds: on button 2 it opens the mail
 * view in the same way MailListener does below the limit, then closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class MailConfirmListener implements Lifecycle {
    final MailListener owner;
    private final ConfirmDialog request;

    MailConfirmListener(MailListener owner, ConfirmDialog request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Only button 2 acts; any other pressed value leaves the dialog shown and the inventory
        // untouched.
        if (request.getPressedButton() == 2) {
            // Clears mailLoaded, opens and refreshes the inventory and resets Util before removing
            // the dialog itself.
            UiManager.getInstance().inventory.mailLoaded = false;
            UiManager.getInstance().inventory.initView();
            UiManager.getInstance().inventory.updateMailList(UiManager.getInstance().inventory.listMode);
            Util.reset();
            ControlManager.getSharedInstance().removeControl(request);
        }
    }
}
