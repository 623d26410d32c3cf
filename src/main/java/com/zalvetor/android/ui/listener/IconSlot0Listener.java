package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot0Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot0Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Refused with a type 1 message while isStalled() is true. Otherwise it sends command 60023
        // with arguments 1 and 0.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            return;
        }
        GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1, (byte) 0);
    }
}
