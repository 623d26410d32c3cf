/*
 * Opens a warning ConfirmDialog before a disciple is expelled from the MasterPanel. The answer is
 * handled by ExpelDiscipleResultListener, which receives this listener, the dialog and the
 * GameConfig.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExpelDiscipleListener implements Lifecycle {
    ExpelDiscipleListener(MasterPanel panel, GameConfig config) {
        this.panel = panel;
        this.config = config;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ConfirmDialog dialog = new ConfirmDialog("提示", "将弟子逐出师门后，24小时内将不可以再次收徒！");

        ControlManager.getSharedInstance().addControl(dialog);
        // The click listener is attached after the dialog is added, within the same call.
        dialog.setClickListener(new ExpelDiscipleResultListener(this, dialog, this.config));
    }

    final MasterPanel panel;
    private final GameConfig config;
}
