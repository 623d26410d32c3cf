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
        // Shows the main bar, hides the top, side and bottom bars and sets menuOpen. This is
        // blocked while stalled.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            BattleWorld.mainLayer.showView(BattleWorld.mainBar);
            BattleWorld.mainLayer.hideView(owner.topBar);
            BattleWorld.mainLayer.hideView(owner.sideBar);
            BattleWorld.mainLayer.hideView(owner.bottomBar);
            owner.menuOpen = true;
        }
    }
}
