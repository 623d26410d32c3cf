/*
 * When the tapped stall slot holds an item, sends that item's serverId through
 * PacketSender.sendTextAndId with no text; an empty slot (item.item null) sends nothing and shows
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;

final class BuyItemIconAction implements Lifecycle {
    private final ItemSlot item; final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {

        if (item.item != null) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendTextAndId(item.item.serverId, null);
        }
    }

    BuyItemIconAction(StallPanel owner, ItemSlot item) {
        super();
        this.owner = owner;
        this.item = item;
    }
}
