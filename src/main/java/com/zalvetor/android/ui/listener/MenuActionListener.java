package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class MenuActionListener implements Lifecycle {

    final MasterPanel ownerpanel;

    MenuActionListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender ks = GameActivity.getInstance()
                .getKeyState();
        // While lock 1005 is held, the whole tap is ignored before the buttons or the field are
        // touched.
        if (ks.isLocked(1005)) {
            return;
        }
        // Both arrows are made visible in every mode, and only mode 6 hides them again.
        ownerpanel.leftButton.setVisible(true);
        ownerpanel.rightButton.setVisible(true);
        int mode = ownerpanel.modeDialog.getPressedButton();
        ownerpanel.inputField.enableAppend();
        // Mode 1 and values outside 0 to 6 send nothing, but the buttons and the field have
        // already been reset.
        switch (mode) {
            case 0:
                ks.sendSocialListRequest((byte) 0,
                        ownerpanel.selectedFlag);
                break;
            case 2:
                ks.sendCommand452Once((short) ownerpanel.currentPage);
                break;
            case 3:
                ks.sendSocialListRequest((byte) 1,
                        ownerpanel.pageIndex);
                break;
            case 4:
                ks = GameActivity.getInstance()
                        .getKeyState();
                // The lock is checked again before the 444 send. It is recorded only after the
                // packet goes out without an IOException.
                if (ks.isLocked(1005)) {
                    return;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    // Packet 5/444 has an empty body.
                    GameActivity.getInstance()
                            .getConnection()
                            .sendPacket(
                                    5,
                                    444,
                                    (byte[]) bos
                                            .toByteArray());
                    Util.reset();
                    dos.close();
                    bos.close();
                    ks.recordLock(1005);
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            case 5:
                ks.sendCommand462Once();
                break;
            case 6:
                ownerpanel.leftButton
                        .setVisible(false);
                ownerpanel.rightButton
                        .setVisible(false);
                // The arrows are hidden before refreshView runs and before the 60040 request is
                // sent.
                ownerpanel.refreshView();
                ks.sendCommand60040Once();
                break;
        }
    }
}
