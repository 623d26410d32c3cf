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
        // The 请求传功 button: sends command 472 with the current player's id, read at tap time.
        ks.sendCommand472Once(GameActivity.getInstance().stage.id);
    }
}
