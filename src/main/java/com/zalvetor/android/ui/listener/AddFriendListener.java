package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/** "手动添加" on the friends tab: shows UiManager's add-friend view (help). */
final class AddFriendListener implements Lifecycle {

    final MasterPanel ownerpanel;

    AddFriendListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().help.show();
    }
}
