/*
 * On hide, builds a switch-role dialog with confirm and back labels and a trailing byte 0. It adds
 * the dialog to the ControlManager and then attaches a SwitchRoleConfirmAction.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SwitchRoleDialogAction implements Lifecycle {

    final PanelHost owner;

    SwitchRoleDialogAction(PanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        ConfirmDialog confirmDialog = new ConfirmDialog(
                "切换角色",
                "请问您是否切换角色？",
                "确定",
                "返回",
                (byte) 0
        );
        ControlManager.getSharedInstance().addControl(confirmDialog);
        // The listener is attached after addControl and is given this dialog, so it can remove
        // that exact instance.
        confirmDialog.setClickListener(new SwitchRoleConfirmAction(this, confirmDialog));
    }
}
