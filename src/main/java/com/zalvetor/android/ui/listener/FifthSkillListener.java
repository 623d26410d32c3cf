/*
 * Fires the battle's skill at index 5 for the current role from onHide, unless the stage is
 * stalled.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class FifthSkillListener implements Lifecycle {
    final BattleWorld owner;

    FifthSkillListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // A stalled stage blocks the skill and only shows a message.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.role != null && owner.skills[5] != null) {
            owner.skills[5].onEvent(owner.role);
        }
    }
}
