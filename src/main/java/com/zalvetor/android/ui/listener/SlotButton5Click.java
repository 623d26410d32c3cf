package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SlotButton5Click implements Lifecycle {
    final BattleWorld owner;

    SlotButton5Click(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.hasTitle()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.currentRole != null && owner.equipSlots[5] != null) {
            owner.equipSlots[5].update();
        }
    }
}
