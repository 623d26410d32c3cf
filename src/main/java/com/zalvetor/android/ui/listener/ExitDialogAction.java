/*
 * On hide, builds the exit confirmation dialog, gives it an ExitConfirmAction and adds it to the
 * shared ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ExitDialogAction implements Lifecycle {

    final PanelHost owner;

    ExitDialogAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        final ConfirmDialog confirmDialog;
        boolean enabled = SdkHelper.enabled;
        confirmDialog = new ConfirmDialog("提示", "您确定要退出?");
        // The listener is given this same dialog instance, so it can remove exactly this control
        // once a button has been pressed.
        confirmDialog.setClickListener(new ExitConfirmAction(this, confirmDialog));
        ControlManager.getSharedInstance().addControl(confirmDialog);
    }
}
