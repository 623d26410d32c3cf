/*
 * Confirm listener for the upgrade dialog that ForgeUpgradeConfirmAction opens while synthBusy is
 * true. On button 1 it shows the forge panel's loadingMask and asks it to send item action type 1.
 * That is the only one of the three upgrade listeners not to send 0. The dialog is removed
 * whichever button was pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UpgradeProtectedConfirmListener implements Lifecycle {
    final ForgeStoneHandler owner;

    private final ConfirmDialog dialog;

    UpgradeProtectedConfirmListener(ForgeStoneHandler paramForgeUpgradeConfirmAction, ConfirmDialog paramConfirmDialog) {
        this.owner = paramForgeUpgradeConfirmAction;
        this.dialog = paramConfirmDialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            owner.owner.loadingMask.setVisible(true);
            // The send time is absolute milliseconds, the current time plus 1000.
            long tick = System.currentTimeMillis() + 1000L;
            owner.owner.sendItemAction(tick, (byte) 1);
        }else{
            this.dialog.getPressedButton();
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
