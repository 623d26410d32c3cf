package com.zalvetor.android.ui.listener;

import com.zalvetor.android.screen.ScreenManager;
import com.zalvetor.android.ui.PopupListener;
import com.zalvetor.android.ui.UiManager;

/**
 * Closes the main chat panel and flags the chat bar, HUD and ticker so they redraw without it.
 */
final class ResetStateAction implements PopupListener {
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
        ScreenManager.getInstance().chatBar.dirty = true;
        ScreenManager.getInstance().hud.needsRedraw = true;
        ScreenManager.getInstance().hud.needsLayout = true;
        ScreenManager.getInstance().hud.needsUpdate = true;
        ScreenManager.getInstance().chatTicker.dirty = true;
    }
}
