package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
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
        // While lock 1005 is held, the whole tap is ignored before the side panels are touched.
        if (ks.isLocked(1005)) {
            return;
        }
        // Both side panels are made visible in every mode, and only mode 6 hides them again.
        ownerpanel.leftPanel.setVisible(true);
        ownerpanel.rightPanel.setVisible(true);
        // Modes follow the tabs 好友/婚姻/仇敌/黑名单/我的队伍/附近队伍/师徒 as 0 to 6: the 婚姻 tab
        // (MarriagePanel's page) is redrawn from the player's data and sends nothing.
        int mode = ownerpanel.tabControl.getSelectedIndex();
        // Values outside 0 to 6 send nothing, but the side panels have already been reset.
        switch (mode) {
            case 0:
                ks.sendSocialListRequest((byte) 0,
                        ownerpanel.friendPage);
                break;
            case 1:
                UiManager.getInstance().marriage.refreshMarriageWindow();
                break;
            case 2:
                ks.sendCommand452Once((short) ownerpanel.enemyPage);
                break;
            case 3:
                ks.sendSocialListRequest((byte) 1,
                        ownerpanel.blacklistPage);
                break;
            case 4:
                ks = GameActivity.getInstance()
                        .getKeyState();
                // The lock is checked again before the 444 send. It is recorded just before the
                // packet goes out.
                if (ks.isLocked(1005)) {
                    return;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    ks.recordLock(1005);
                    // Packet 5/444 has an empty body.
                    GameActivity.getInstance()
                            .getConnection()
                            .sendWithType(
                                    5,
                                    444,
                                    (byte[]) bos
                                            .toByteArray());
                    Util.reset();
                    dos.close();
                    bos.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            case 5:
                ks.sendCommand462Once();
                break;
            case 6:
                ownerpanel.leftPanel
                        .setVisible(false);
                ownerpanel.rightPanel
                        .setVisible(false);
                // The side panels are hidden and the master tab is emptied before the 60040 request
                // is sent.
                ownerpanel.clearMasterWidgets();
                ks.sendCommand60040Once();
                break;
        }
    }
}
