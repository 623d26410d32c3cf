package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.Lifecycle;

final class SlotSelectListener implements Lifecycle {
    final BagPanel arena;
    private final int slot;
    private final ItemSlot item;

    SlotSelectListener(BagPanel arena, int slot, ItemSlot item) {
        this.arena = arena;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        BagPanel.prepareSlotSelection(this.arena, this.slot);
        // A negative selectedIndex means no cell is highlighted yet, so only a real previous cell
        // has its overlay cleared.
        if (this.arena.selectedIndex >= 0) {
            this.arena.cells[this.arena.selectedIndex].setOverlayEnabled(false);
        }
        this.arena.selectedIndex = this.slot;
        this.arena.cells[this.slot].setOverlayEnabled(true);
        // Empty slots still become selected and highlighted, but they open no item menu.
        if (this.item.item != null) {
            BagPanel.showItemMenu(this.arena, this.item, 3);
        }
    }
}
