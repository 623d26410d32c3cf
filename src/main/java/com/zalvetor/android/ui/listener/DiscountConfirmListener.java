/*
 * Turns a click on the sale panel's discount control into a confirm dialog warning that the
 * discount can be used only once. The dialog's DiscountConfirmDialogListener decides whether the
 * panel closes, and each onHide builds and adds a new dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DiscountConfirmListener implements Lifecycle {

    DiscountConfirmListener(
            SalePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ConfirmDialog dialog = new ConfirmDialog(
                "提示", "此次打折只有一次机会，您确定算了嘛？", "确定", "取消");
        dialog
                .setClickListener(new DiscountConfirmDialogListener(
                        this, dialog));
        ControlManager.getSharedInstance().addControl(dialog);
    }

    final SalePanel owner;
}
