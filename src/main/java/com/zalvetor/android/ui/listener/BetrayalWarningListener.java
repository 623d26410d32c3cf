/*
 * On hide, opens a confirm dialog warning that a player who leaves a master cannot take a new one
 * for 24 hours, and passes the dialog's result to BetrayalConfirmListener.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

// 背弃警告监听器
final class BetrayalWarningListener implements Lifecycle {

    final MasterPanel ownerpanel;

    BetrayalWarningListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ConfirmDialog dialog = new ConfirmDialog("提示",
                "背叛师门后，将受到24小时内不能再次拜师的惩罚！");
        ControlManager.getSharedInstance().addControl(dialog);
        // The click listener is attached after the dialog is added, and it is given the dialog
        // itself so that it can read the pressed button and remove it.
        dialog.setClickListener(new BetrayalConfirmListener(this, dialog));
    }
}
