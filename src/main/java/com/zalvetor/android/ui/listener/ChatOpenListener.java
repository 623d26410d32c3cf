package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameClient;
import com.zalvetor.android.ui2.Lifecycle;

final class ChatOpenListener implements Lifecycle {
    final MainScene owner;

    ChatOpenListener(MainScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameClient.getInstance().stage.isStalled()) {
            GameClient.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            // Reached only when not stalled. While stalled, only the message is shown.
            GameClient.getInstance().getKeyState().openChat();
        }
    }
}
