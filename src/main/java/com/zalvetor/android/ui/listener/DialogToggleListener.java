/*
 * Shows or hides the owner's pulseButton as the toggle changes. Checking it cancels auto-hang and,
 * unless the stage is stalled, makes the button visible, touchable and active at the last touch
 * point. Unchecking hides and disables it and moves the role along its current direction.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ToggleListener;

final class DialogToggleListener implements ToggleListener {
    final BattleWorld owner;

    DialogToggleListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggle(boolean checked) {
        if (checked) {
            // Auto-hang is cancelled before the stall check, so it is cancelled even when the
            // stall message blocks the rest.
            AutoHangPanel.cancelAutoHang();
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else {
                owner.pulseButton.setVisible(true);
                owner.pulseButton.setTouchable(true);
                owner.pulseButton.active = true;
                // Centres the button on the last touch. A touch at (200,300) with a 40x40 button
                // places it at (180,280); width/2 is integer division before the subtraction.
                owner.pulseButton.setPosition((int) (BattleWorld.mainLayer.lastTouchX - (float) (owner.pulseButton.getWidth() / 2)), (int) (BattleWorld.mainLayer.lastTouchY - (float) (owner.pulseButton.getHeight() / 2)));
            }
        } else {
            owner.pulseButton.setVisible(false);
            owner.pulseButton.setTouchable(false);
            owner.pulseButton.active = false;
            owner.role.moveToward(owner.role.direction);
        }
    }
}
