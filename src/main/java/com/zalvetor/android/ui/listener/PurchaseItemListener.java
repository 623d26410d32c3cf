/*
 * Buys the item in one slot of the sale panel. onHide looks up itemButtons[index] and, only when
 * that slot holds an attachment, sends its InventoryItem key through PacketSender.sendTextAndId
 * with 0 as the first argument; an empty slot does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class PurchaseItemListener implements Lifecycle {

    PurchaseItemListener(SalePanel owner,
            int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // only slots holding an item can be bought
        if (owner.itemButtons[index].attachment != null) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendTextAndId(0L,
                    ((InventoryItem) owner.itemButtons[index].attachment).key);
        }
    }

    final SalePanel owner;
    private final int index;
}
