package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameClient;
import com.zalvetor.android.ui2.Lifecycle;

final class ExitPanelListener implements Lifecycle {
    final MainScene owner;

    ExitPanelListener(MainScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Restores the normal layout: hides the main bar, shows the top, bottom and side bars and
        // clears menuOpen. PanelOpenListener does the reverse.
        if (GameClient.getInstance().stage.isStalled()) {
            GameClient.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            MainScene.mainLayer.hideView(MainScene.mainBar);
            MainScene.mainLayer.showView(owner.topBar);
            MainScene.mainLayer.showView(owner.bottomBar);
            MainScene.mainLayer.showView(owner.sideBar);
            owner.menuOpen = false;
        }
    }
}
