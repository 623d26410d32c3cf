/*
 * Opens the army panel from the HUD when the control hides and the stage's current target is a
 * player role.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class HudItemUseListener implements Lifecycle {
    final BattleWorld owner;

    HudItemUseListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Blocked while stalled. Otherwise the army panel opens only when the current target is a
        // PlayerRole.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (GameActivity.getInstance().stage.target != null && GameActivity.getInstance().stage.target instanceof PlayerRole) {
            // A null target or a target of any other type falls through, so the click does nothing
            // and shows no message.
            UiManager.getInstance().army.show();
        }
    }
}
