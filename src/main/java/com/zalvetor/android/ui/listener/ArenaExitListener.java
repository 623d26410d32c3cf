/*
 * When hidden, chooses an exit confirmation dialog by the owner screen's matchType and adds it to
 * the shared control manager. It pairs the dialog with a confirm handler that keeps this listener
 * as its outer reference. Types 1, 2 and 5 each get their own text and handler, and any other type
 * shows nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ArenaExitListener implements Lifecycle {
    final ArenaScreen owner;

    ArenaExitListener(ArenaScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.owner.matchType == 1) {
            ConfirmDialog dialog = new ConfirmDialog("温馨提示", "您确定退出个人竞技场？");
            dialog.setClickListener(new PersonalExitConfirm(this, dialog));
            // The handler gets this same dialog so it can read which button was pressed and remove
            // the dialog.
            ControlManager.getSharedInstance().addControl(dialog);
        } else if (this.owner.matchType == 2) {
            ConfirmDialog dialog = new ConfirmDialog("温馨提示", "您确定退出家族竞技场？");
            dialog.setClickListener(new FamilyExitConfirm(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        } else if (this.owner.matchType == 5) {
            ConfirmDialog dialog = new ConfirmDialog("温馨提示", "您确定退出阵营战场？");
            dialog.setClickListener(new CampExitConfirm(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        }
    }
}
