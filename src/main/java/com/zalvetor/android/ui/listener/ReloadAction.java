/*
 * On onHide, hands off to owner.showMessagePopup(); onShow is empty, so the action runs only on
 * hide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ReloadAction implements Lifecycle {
    final ChatPanel owner;
    ReloadAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.showMessagePopup();
    }
}
