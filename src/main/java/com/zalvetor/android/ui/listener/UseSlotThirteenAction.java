/*
 * Sends a mount request for the item at position 13 of the role's type-1 item array, if the array,
 * the entry and its item all exist. It then sends the owner's stall info whether or not a mount
 * request went out. An exception is caught and printed, and it also skips the stall info.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;

final class UseSlotThirteenAction implements Lifecycle {
    final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        try {
            final ItemSlot[] bagArray = GameActivity.getInstance().stage.getItems(1);

            Item item = null;
            // The array needs at least 14 entries. A null or shorter array, or an empty entry,
            // leaves item null and skips the request.
            if (bagArray != null && 13 < bagArray.length && bagArray[13] != null) {

                item = bagArray[13].item;
            }

            if (item != null) {
                GameActivity.getInstance().getKeyState();
                PacketSender.sendMountRequest((byte) 1, item.serverId);
            }
            owner.sendStallInfo();
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    UseSlotThirteenAction(StallPanel owner) {
        super();
        this.owner = owner;
    }
}
