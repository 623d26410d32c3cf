/*
 * Sends command 10521 when the HUD helper control hides, and then calls Util.reset().
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class HelperListener implements Lifecycle {
    final BattleWorld owner;

    HelperListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Refused while isStalled() is true. Otherwise it sends command 10521 through PacketSender,
        // then calls Util.reset().
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand10521();
            // Util.reset() runs only on the non-stalled path, after the command has gone out.
            Util.reset();
        }
    }
}
