package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot8Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot8Listener(BattleWorld owner) {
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
            // role is refreshed from stage first. Below 12 an unlock-level message shows;
            // from 12 up, command 60008 is sent.
            owner.role = GameActivity.getInstance().stage;
            if (owner.role.level < 12) {
                GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
            } else {
                GameActivity.getInstance().getKeyState().sendCommand60008Once();
            }
        }
    }
}
