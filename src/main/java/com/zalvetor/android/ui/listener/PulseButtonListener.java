/*
 * Drives the role from a pulse button. onShow keeps it moving along its current direction; onHide
 * turns the button's key offset into a new heading at the role's speed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PulseButtonListener implements Lifecycle {
    final BattleWorld owner;

    PulseButtonListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        owner.role.moveToward(owner.role.direction);
    }

    @Override
    public final void onHide() {
        // Auto hang is cancelled even when the stall check below blocks the move.
        AutoHangPanel.cancelAutoHang();
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            float dx = owner.pulseButton.getKeyOffsetX();
            float dy = owner.pulseButton.getKeyOffsetY();
            // A zero offset leaves motion untouched, which also avoids dividing by a zero length.
            // For example, offset (3, 4) has length 5, so at speed 10 the velocity is (6, 8).
            if (!(dx == 0.0f && dy == 0.0f)) {
                owner.role.stopMoving();
                float len = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                float vx = (dx * owner.role.speed) / len;
                float vy = (dy * owner.role.speed) / len;
                owner.role.updateDirection(vx, vy, owner.role.speed);
                BattleWorld.resetPulseTicks(owner);
            }
        }
    }
}
