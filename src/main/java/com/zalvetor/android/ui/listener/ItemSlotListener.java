/*
 * Marks one reward icon of the dungeon clear results and shows its item name as a tip; index is
 * fixed per listener when it is built.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.ui2.Lifecycle;

final class ItemSlotListener implements Lifecycle {
    final DungeonScreen owner;
    private final int index;

    ItemSlotListener(DungeonScreen dun, int itemIndex) {
        this.owner = dun;
        this.index = itemIndex;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Overlays are turned off on each icon up to the first clear result's itemCount before the
        // chosen one is turned on, so only one stays marked.
        for (int i = 0; i < ((InventoryData) this.owner.clearResults.get(0)).itemCount; i++) {
            this.owner.clearRewardIcons[i].setOverlayEnabled(false);
        }
        this.owner.clearRewardIcons[this.index].setOverlayEnabled(true);
        DungeonScreen dungeonscreen = this.owner;
        InventoryData selectedItem = (InventoryData) this.owner.clearResults.get(0);
        DungeonScreen.showTip(selectedItem.items[this.index].name);
    }
}
