/*
 * Starts the chosen difficulty and then closes difficultyPopup. Level 0 passes (0, 10000, 0),
 * level 1 passes (1, 1, 1) and every other level passes (1, 100, 2) to
 * FamilyPanel.startDifficulty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectDifficultyAction implements Lifecycle {

    SelectDifficultyAction(final FamilyPanel panel, final int i) {
        this.panel = panel;
        level = i;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (level == 0) {
            FamilyPanel.startDifficulty(panel, (byte)0, 10000L, (byte)0);
        } else
        if (level == 1) {
            FamilyPanel.startDifficulty(panel, (byte)1, 1L, (byte)1);
        } else {
            FamilyPanel.startDifficulty(panel, (byte)1, 100L, (byte)2);
        }
        // The popup is removed only after startDifficulty returns.
        ControlManager.getSharedInstance().removeControl(panel.difficultyPopup);
    }

    final FamilyPanel panel;
    private final int level;
}
