package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class JoystickListener implements Lifecycle {
    final BattleWorld owner;

    JoystickListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        // On show the hero keeps moving along its stored direction.
        owner.hero.moveToward(owner.hero.direction);
    }

    @Override
    public final void onHide() {
        // Auto-hang is cancelled even while stalled.
        AutoHangPanel.cancelAutoHang();
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            float dx = owner.joystick.getOffsetX();
            float dy = owner.joystick.getOffsetY();
            // A zero offset is skipped, which also keeps len from being 0 in the divisions below.
            if (!(dx == 0.0f && dy == 0.0f)) {
                owner.hero.stopMoving();
                float len = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                // Scales the offset to the hero speed. Offset (3, 4) with speed 10 gives len 5 and
                // velocity (6, 8).
                float vx = (dx * owner.hero.speed) / len;
                float vy = (dy * owner.hero.speed) / len;
                owner.hero.updateDirection(vx, vy, owner.hero.speed);
                BattleWorld.applyMovement(owner);
            }
        }
    }
}
