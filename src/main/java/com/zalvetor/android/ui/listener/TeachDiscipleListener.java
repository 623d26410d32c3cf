/*
 * Asks for confirmation before teaching a disciple. onHide adds a new ConfirmDialog to the shared
 * control manager and attaches a TeachSkillResultListener holding this listener, the dialog and
 * the config, and the answer is handled there.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class TeachDiscipleListener implements Lifecycle {
    TeachDiscipleListener(MasterPanel panel, GameConfig config) {
        this.panel = panel;
        this.config = config;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        ConfirmDialog dialog = new ConfirmDialog("提示", "你确认要为此徒弟传功？");

        ControlManager.getSharedInstance().addControl(dialog);
        dialog.setClickListener(new TeachSkillResultListener(this, dialog, this.config));
    }

    final MasterPanel panel;
    private final GameConfig config;
}
