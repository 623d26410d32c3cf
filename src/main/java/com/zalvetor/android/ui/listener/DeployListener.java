/*
 * On onHide, uses the item in stage slot 3 for the owner's role, unless the stage is stalled or
 * the role or skills[3] is missing. The result of the slot item's onEvent decides whether the
 * ultimate skill is hidden or Util is reset.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class DeployListener implements Lifecycle {
    final BattleWorld owner;

    DeployListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.role != null && owner.skills[3] != null) {
            // The stage selection is cleared before the slot item's onEvent runs.
            GameActivity.getInstance().stage.clearSelection();
            // On success the countdown stops. On failure Util is reset. Auto-hang is cancelled
            // either way.
            if (GameActivity.getInstance().stage.getSlotItem(3).onEvent(owner.role)) {
                owner.hideUltimateSkill();
            } else {
                Util.reset();
            }
            AutoHangPanel.cancelAutoHang();
        }
    }
}
