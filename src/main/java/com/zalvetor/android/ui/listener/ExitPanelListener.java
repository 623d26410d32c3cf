package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ExitPanelListener implements Lifecycle {
    final BattleWorld owner;

    ExitPanelListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Restores the normal layout: slides the top and bottom bars back and clears
        // autoCollapsed. PanelOpenListener does the reverse.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            owner.topSlide.setState(false);
            owner.bottomSlide.setState(false);
            owner.autoCollapsed = false;
        }
    }
}
