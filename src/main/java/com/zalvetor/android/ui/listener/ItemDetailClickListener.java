/*
 * Selects one cell in the dungeon screen's layer reward grid: it clears focus and icon background
 * on each cell, marks the chosen index and shows a tip with that item's name. The loop bound and
 * the item lookup both come from the first entry of layerRewards, so that list must be non-empty
 * and index must be below its itemCount.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class ItemDetailClickListener implements Lifecycle {
    final DungeonScreen owner;
    private final int index;

    ItemDetailClickListener(DungeonScreen dun, int buffIndex) {
        this.owner = dun;
        this.index = buffIndex;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Every cell up to the first level entry's itemCount goes back to slotBitmap before the
        // chosen one gets smallBgBitmap, so only the chosen cell stays highlighted.
        for (int i = 0; i < ((InventoryData) this.owner.layerRewards.get(0)).itemCount; i++) {
            this.owner.itemCells[i].setFocused(false);
            this.owner.itemIcons[i].setImage(this.owner.slotBitmap, false);
        }
        this.owner.itemCells[this.index].setFocused(true);
        this.owner.itemIcons[this.index].setImage(this.owner.smallBgBitmap,
                false);
        DungeonScreen dungeonscreen = this.owner;
        InventoryData selectedItem = (InventoryData) this.owner.layerRewards.get(0);
        // The tip uses items[index] from that same first entry, so grid cells and the items array
        // share one indexing.
        DungeonScreen.showTip(selectedItem.items[this.index].name);
        String message = "\u4e0b\u6807\uff1a" + this.index;
        Util.reset();
        String info = "\u53d1\u9001\u7684\u9053\u5177\u7684key:"
                + ((InventoryData) this.owner.layerRewards.get(0)).items[this.index].name;
        Util.reset();
    }
}
