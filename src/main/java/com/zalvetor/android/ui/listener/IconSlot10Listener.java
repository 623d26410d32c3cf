package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot10Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot10Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // While isStalled() is true, shopPanel never opens and a type 1 message is shown instead.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            UiManager.getInstance().shopPanel.open();
        }
    }
}
