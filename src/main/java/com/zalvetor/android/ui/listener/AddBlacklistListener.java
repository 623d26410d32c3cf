/*
 * Opens the shared settings view through the UiManager singleton each time the control hides.
 * Nothing happens on show, and no panel state is read or changed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/** "添加黑名单" on the blacklist tab: shows UiManager's add-to-blacklist view (settings). */
final class AddBlacklistListener implements Lifecycle {

    final MasterPanel ownerpanel;

    AddBlacklistListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().settings.show();
    }
}
