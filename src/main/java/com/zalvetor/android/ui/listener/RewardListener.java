/*
 * Tap handler for the nearby-teams list. It sends the chosen team's id to the server, but only
 * while stage.pendingFlag is 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class RewardListener implements Lifecycle {

    final MasterPanel ownerpanel;

    RewardListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selector 4 value indexes nearbyTeams. The team id (startTime) is sent as an 8-byte long
        // in packet 5/450.
        int index = ownerpanel.tabLists[4].getSelectedIndex();
        GameConfig selected = ownerpanel.nearbyTeams
                .get(index);
        GameActivity.getInstance()
                .getKeyState();
        long operateItem = selected.startTime;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // With any non-zero pendingFlag, nothing is written or sent. The list lookup above has
            // already run, so an out-of-range selection fails even then.
            if (GameActivity.getInstance().stage.pendingFlag == 0) {
                // writeLong writes the id big-endian. For example, id 1 becomes seven zero bytes
                // followed by 1.
                dos.writeLong(operateItem);
                GameActivity.getInstance().getConnection()
                        .sendWithType(5, 450,
                                (byte[]) bos.toByteArray());
                dos.close();
                bos.close();
            }
        } catch (IOException e) {
            Util.printException(e);
        }
    }
}
