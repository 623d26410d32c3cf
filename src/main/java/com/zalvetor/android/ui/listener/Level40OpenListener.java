/*
 * Click handler on DestinyPanel that only shows a message saying the feature opens at level 40.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class Level40OpenListener implements Lifecycle {

    final DestinyPanel owner;

    Level40OpenListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        GameActivity.getInstance().handleMessage(1, "40级开启");
    }
}
