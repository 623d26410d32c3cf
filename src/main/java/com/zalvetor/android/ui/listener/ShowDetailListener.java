package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowDetailListener implements Lifecycle {

    final MasterPanel ownerpanel;

    ShowDetailListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender ks = GameActivity.getInstance().getKeyState();
        // Requests details through command 472. currentPlayerId is read at tap time, not when the
        // listener was built.
        ks.sendCommand472Once(ownerpanel.currentPlayerId);
    }
}
