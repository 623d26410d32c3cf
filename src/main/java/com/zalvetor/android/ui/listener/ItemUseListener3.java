package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameClient;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ItemUseListener3 implements Lifecycle {
    final MainScene owner;

    ItemUseListener3(MainScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Blocked while stalled. Otherwise the army panel opens only when the current target is a
        // PlayerRole.
        if (GameClient.getInstance().stage.isStalled()) {
            GameClient.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (GameClient.getInstance().stage.target != null && GameClient.getInstance().stage.target instanceof PlayerRole) {
            UiManager.getInstance().army.open();
        }
    }
}
