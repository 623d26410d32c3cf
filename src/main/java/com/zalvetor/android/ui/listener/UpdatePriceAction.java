/*
 * Handles selection in a stall grid. It moves the owner's highlight to the new cell, sends a
 * packet for the selected item, and shows the item's unit price in the owner's price label. With
 * the mode of 1 set by the constructor, the packet carries the item's serverId. An empty cell
 * shows a unit price of 0. Any exception is caught and printed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;

final class UpdatePriceAction implements Lifecycle {
    private final GridView grid;
    private final int mode; final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        try {

            final ImageItem selectedItem = this.grid.selectedItem();
            // The old highlight is turned off only when it is a different cell than the new
            // selection.
            if (owner.selectedItem != null && !selectedItem.equals(owner.selectedItem)) {
                owner.selectedItem.setOverlayEnabled(false);
            }

            owner.selectedItem = selectedItem;
            final ImageItem selectedItem2 = this.grid.selectedItem();

            if (selectedItem2.attachment != null) {
                if (mode == 0) {
                    if (((ItemSlot) selectedItem2.attachment).item != null) {
                        GameActivity.getInstance().getKeyState();
                        PacketSender.sendTextAndId(((ItemSlot) selectedItem2.attachment).item.effect.totalPrice, null);

                    }
                } else {
                    GameActivity.getInstance().getKeyState();
                    PacketSender.sendTextAndId(((ItemSlot) selectedItem2.attachment).item.serverId, null);
                }

                // If the slot's item or its effect is null, the exception is caught below and the
                // label keeps its previous text.
                owner.priceLabel.setText("<mark c=FFC004>单价：" + ((ItemSlot) selectedItem2.attachment).item.effect.unitPrice + "</mark>");
            } else {
                owner.priceLabel.setText("<mark c=FFC004>单价：" + 0 + "</mark>");
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    UpdatePriceAction(StallPanel owner, GridView grid) {
        super();
        this.owner = owner;
        this.grid = grid;
        this.mode = 1;
    }
}
