/*
 * Sends a use request for the CharacterView selected on the DestinyPanel. The request is packet
 * 10107, carrying the item's value as an eight-byte long and guarded by PacketSender lock 1011,
 * and the equip panel closes afterwards.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DestinyItemUseListener implements Lifecycle {
    DestinyItemUseListener(DestinyPanel panel, CharacterView selectedItem) {
        super();
        this.screen = panel;
        this.item = selectedItem;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        long itemId = this.item.value;
        // While lock 1011 is held no packet goes out, but the panel below still closes, so a
        // repeated tap is dropped without notice.
        if (!keyState.isLocked(1011)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                out.writeLong(itemId);
                // The lock is recorded after the write succeeds and before the send; an
                // IOException leaves it unrecorded, so a later tap can retry.
                keyState.recordLock(1011);
                GameActivity.getInstance().getConnection().sendPacket(10107, bytes.toByteArray());
                out.close();
                bytes.close();
            } catch (IOException e) {
                Util.printException(e);
            }
        }
        Util.reset();
        // equipPanel is removed whether or not a request was sent.
        ControlManager.getSharedInstance().removeControl(this.screen.equipPanel);
    }


    final DestinyPanel screen;
    private final CharacterView item;
}
