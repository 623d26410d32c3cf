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
            // Auto-hang is cancelled even when the stall check then blocks the joystick.
            AutoHangPanel.cancelAutoHang();
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else {
                owner.joystick.setVisible(true);
                owner.joystick.setTouchable(true);
                owner.joystick.active = true;
                // Centres the joystick on the main layer. Width 100 with centerX 400 gives x =
                // 350.
                owner.joystick.setPosition((int) (BattleWorld.mainLayer.centerX - (float) (owner.joystick.getWidth() / 2)), (int) (BattleWorld.mainLayer.centerY - (float) (owner.joystick.getHeight() / 2)));
            }
        } else {
            owner.joystick.setVisible(false);
            owner.joystick.setTouchable(false);
            owner.joystick.active = false;
            // Unchecking keeps the hero moving in its current direction.
            owner.hero.moveToward(owner.hero.direction);
        }
    }
}
