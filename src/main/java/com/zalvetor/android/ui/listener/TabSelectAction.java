/*
 * Selects an achievement tab. It stores the index as the owner's selectedTab, gives the selected
 * tab button one fixed setTextSize value and every other button another, then refreshes the page.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabSelectAction implements Lifecycle {
    final AchievementPanel owner;
    private final int index;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.selectedTab = index;
        for (int i = 0; i < owner.tabButtons.length; i++) {
            if (i == owner.selectedTab) {
                owner.tabButtons[i].setTextSize(-1);
            } else {
                owner.tabButtons[i].setTextSize(-7763575);
            }
        }
        owner.refreshPage();
    }

    TabSelectAction(AchievementPanel owner, int index) {
        super();
        this.owner = owner;
        this.index = index;
    }
}
