/*
 * Sends sendByteFlags from the HUD icon when the control hides, and refuses with a type 1 message
 * while the stage reports a stall.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IconSlot14Listener implements Lifecycle {
    final BattleWorld owner;

    IconSlot14Listener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // While isStalled() is true, nothing is sent. Otherwise sendByteFlags goes out with 0 and
        // 0.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            // The first argument is cast to byte, and both values are fixed at 0 for this icon.
            GameActivity.getInstance().getKeyState().sendByteFlags((byte) 0, 0);
        }
    }
}
