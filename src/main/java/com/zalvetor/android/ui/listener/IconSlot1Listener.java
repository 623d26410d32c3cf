package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot1Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot1Listener(BattleWorld owner) {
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
            // role is refreshed from stage before the check. Below level 5 an unlock-level
            // message shows. From 5 up, command 40002 goes out with the actor id, then the
            // openTitle data.
            owner.role = GameActivity.getInstance().stage;
            if (owner.role.level < 5) {
                GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
            } else {
                GameActivity.getInstance().getKeyState().sendCommand40002Once(GameActivity.getInstance().stage.id);
                GameActivity.getInstance().getKeyState().sendDataById(0, MoneyTree.ID);
            }
        }
    }
}
