/*
 * On onHide, opens chat through the key state unless the stage reports a stall, in which case
 * handleMessage shows a message and chat stays closed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ChatOpenListener implements Lifecycle {
    final BattleWorld owner;

    ChatOpenListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            GameActivity.getInstance().getKeyState().openChat();
        }
    }
}
