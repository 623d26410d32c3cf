/*
 * Collect action for DestinyPanel. If the first ritual slot holds a destiny and the destiny bag
 * has room, it sends request 10114 with an empty body. Otherwise it shows a message saying why it
 * cannot collect.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class HeavenCollectListener implements Lifecycle {

    final DestinyPanel owner;

    HeavenCollectListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Only item 0 of the ritual grid is checked; a null attachment means there is nothing to
        // collect.
        if (((ImageItem) owner.ritualGrid.items.get(0)).attachment != null) {
            // For example, with unlockedCount 8, a bag of length 7 sends the request and a bag of
            // length 8 gets the "bag full" message.
            if (GameActivity.getInstance().stage.destinyBag.length < DestinyPanel.unlockedCount) {
                PacketSender keyState = GameActivity.getInstance().getKeyState();
                // Lock key 1011 is shared with the devour and worship requests. While it is held
                // nothing is sent, but Util.reset() still runs.
                if (!keyState.isLocked(Integer.valueOf(1011))) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    try {
                        keyState.recordLock(Integer.valueOf(1011));
                        // Nothing is written to dos, so the packet body is empty; only the request
                        // code matters.
                        GameActivity.getInstance().getConnection().sendPacket(10114, bos.toByteArray());
                        dos.close();
                        bos.close();
                    } catch (IOException e) {
                        Util.printException(e);
                    }
                }
                Util.reset();
            } else {
                GameActivity.getInstance().handleMessage(1, "天命背包已满，无法收取");
            }
        } else {
            GameActivity.getInstance().handleMessage(1, "当前没有天命，无法收取");
        }
    }
}
