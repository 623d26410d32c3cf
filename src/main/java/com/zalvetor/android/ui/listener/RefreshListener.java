/*
 * Refresh button that sends command 462, the same request MenuActionListener sends when the
 * nearby-teams tab (mode 5) is chosen.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshListener implements Lifecycle {

    final MasterPanel ownerpanel;

    RefreshListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender ks2 = GameActivity.getInstance()
                .getKeyState();
        ks2.sendCommand462Once();
    }
}
