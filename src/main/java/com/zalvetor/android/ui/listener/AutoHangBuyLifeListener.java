/*
 * Click handler for the auto-hang panel's buy-life button; its work is done in onHide and only
 * shows a "not open yet" message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangBuyLifeListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangBuyLifeListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        GameActivity.getInstance().handleMessage(1, "暂不开放！");
    }
}
