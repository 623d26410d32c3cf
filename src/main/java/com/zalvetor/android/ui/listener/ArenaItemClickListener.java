/*
 * When hidden, clears any equip selection and reads the grid's selected index. It then either asks
 * to unlock a slot or opens the slot menu for an occupied slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;

final class ArenaItemClickListener implements Lifecycle {
    final BagPanel arena;
    private final GridView event;

    ArenaItemClickListener(BagPanel arena, GridView event) {
        this.arena = arena;
        this.event = event;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        BagPanel.clearEquipSelection(this.arena);
        int index = this.event.getSelectedIndex();
        // Indices past the unlocked slots ask to unlock a new slot
        if (index >= this.arena.slotCount) {
            this.arena.confirmUnlockSlot(index);
        } else if (((ImageItem) this.event.items.get(index)).attachment != null
                && ((ItemSlot) ((ImageItem) this.event.items.get(index)).attachment).item != null) {
            // Reached only when the cell carries an ItemSlot that holds an item, so empty cells do
            // nothing; for example, with slotCount 20, index 5 holding an item opens the menu with
            // mode 0.
            BagPanel.showSlotMenu(this.arena, (ItemSlot) ((ImageItem) this.event.items.get(index)).attachment, 0);
        }
    }
}
