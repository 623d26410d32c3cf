/*
 * Lifecycle callback whose onHide hides the help panel held by the UiManager singleton. Its onShow
 * is left empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseHistoryListener implements Lifecycle {

    final MasterPanel ownerpanel;

    CloseHistoryListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().help.hide();
    }
}
