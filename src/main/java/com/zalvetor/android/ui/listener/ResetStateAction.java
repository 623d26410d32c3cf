package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

/**
 * Closes the main chat panel; the HUD underneath is redrawn every frame by ControlManager.
 */
final class ResetStateAction implements Lifecycle {
    final ChatPanel owner;
    ResetStateAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().close(this.owner.mainPanel);
    }
}
