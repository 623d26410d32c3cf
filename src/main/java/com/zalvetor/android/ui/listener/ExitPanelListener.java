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
        // Restores the normal layout: hides the main bar, shows the top, bottom and side bars and
        // clears menuOpen. PanelOpenListener does the reverse.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            BattleWorld.mainLayer.hideView(BattleWorld.mainBar);
            BattleWorld.mainLayer.showView(owner.topBar);
            BattleWorld.mainLayer.showView(owner.bottomBar);
            BattleWorld.mainLayer.showView(owner.sideBar);
            owner.menuOpen = false;
        }
    }
}
