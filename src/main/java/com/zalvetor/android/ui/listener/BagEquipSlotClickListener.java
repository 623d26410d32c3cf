/*
 * Selects a bag equipment slot, moves the highlight overlay from the old selection to it, and
 * opens the slot menu in mode 3 when the slot holds an item.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.Lifecycle;

final class BagEquipSlotClickListener implements Lifecycle {
    final BagPanel arena;
    private final int slot;
    private final ItemSlot item;

    BagEquipSlotClickListener(BagPanel arena, int slot, ItemSlot item) {
        this.arena = arena;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        BagPanel.selectEquipSlot(this.arena, this.slot);
        // A negative selectedIndex means nothing was selected, so there is no old overlay to
        // clear.
        if (this.arena.selectedIndex >= 0) {
            this.arena.itemSlots[this.arena.selectedIndex].setOverlayEnabled(false);
        }
        this.arena.selectedIndex = this.slot;
        this.arena.itemSlots[this.slot].setOverlayEnabled(true);
        if (this.item.item != null) {
            BagPanel.showSlotMenu(this.arena, this.item, 3);
        }
    }
}
