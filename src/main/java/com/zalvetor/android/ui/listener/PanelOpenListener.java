package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PanelOpenListener implements Lifecycle {
    final BattleWorld owner;

    PanelOpenListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Slides the top and bottom bars away and sets autoCollapsed, the state CollapseListener
        // turns on. This is blocked while stalled.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            owner.topSlide.setState(true);
            owner.bottomSlide.setState(true);
            owner.autoCollapsed = true;
        }
    }
}
