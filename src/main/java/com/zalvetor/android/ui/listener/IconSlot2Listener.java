package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot2Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot2Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The isStalled() refusal runs before the level gate.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            // role is overwritten from stage before the compare. Below 15 an unlock-level
            // message shows; from 15 up, event opens in mode 0.
            owner.role = GameActivity.getInstance().stage;
            if (owner.role.level < 15) {
                GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
            } else {
                UiManager.getInstance().event.setMode((byte) 0);
            }
        }
    }
}
