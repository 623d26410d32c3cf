package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class QuizResetStateListener implements Lifecycle {
    final QuizScreen owner;
    private final ConfirmDialog dialog;

    QuizResetStateListener(QuizScreen owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Buttons 1 and 2 run the same reset: the five totals are zeroed, and the settle and status dialogs
        // are removed from the shared ControlManager. Any other button leaves all state untouched.
        if (dialog.getPressedButton() == 1) {
            owner.score = 0;
            owner.totalExperience = 0;
            owner.totalMoney = 0;
            owner.totalCultivation = 0;
            owner.answeredCount = 0;
            ControlManager.getSharedInstance().removeControl(owner.settleDialog);
            ControlManager.getSharedInstance().removeControl(owner.statusDialog);
        }
        if (dialog.getPressedButton() == 2) {
            owner.score = 0;
            owner.totalExperience = 0;
            owner.totalMoney = 0;
            owner.totalCultivation = 0;
            owner.answeredCount = 0;
            ControlManager.getSharedInstance().removeControl(owner.settleDialog);
            ControlManager.getSharedInstance().removeControl(owner.statusDialog);
        }
    }
}
