package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameClient;
import com.zalvetor.android.ui2.Lifecycle;

final class PanelOpenListener implements Lifecycle {
    final MainScene owner;

    PanelOpenListener(MainScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Shows the main bar, hides the top, side and bottom bars and sets menuOpen. This is
        // blocked while stalled.
        if (GameClient.getInstance().stage.isStalled()) {
            GameClient.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            MainScene.mainLayer.showView(MainScene.mainBar);
            MainScene.mainLayer.hideView(owner.topBar);
            MainScene.mainLayer.hideView(owner.sideBar);
            MainScene.mainLayer.hideView(owner.bottomBar);
            owner.menuOpen = true;
        }
    }
}
