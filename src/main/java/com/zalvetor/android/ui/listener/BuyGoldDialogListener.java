/*
 * Handles the answer to the shortfall dialog that BuyGoldListener opens. On hide it removes the
 * dialog from ControlManager. When button 1 was pressed, it closes the sale panel reached through
 * owner.owner and opens recharge.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BuyGoldDialogListener implements Lifecycle {

    BuyGoldDialogListener(BuyGoldListener owner,
            ConfirmDialog dialog) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(dialog);
        if (dialog.getPressedButton() == 1) {
            this.owner.owner.close();
            GameActivity.getInstance().getKeyState().openRecharge();
        }
    }

    final BuyGoldListener owner;
    private final ConfirmDialog dialog;
}
