/*
 * Responds to a grid pick for the panel's equipment slot at the stored index. After Util.reset, a
 * GridView's selected ItemSlot is moved into that slot when it holds an EquipItem that is not
 * locked. In every other case a delayed message says the item cannot be equipped.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;

final class EquipResultCallback implements ControlListener {
    final BagPanel arena;
    private final int slot;

    EquipResultCallback(BagPanel arena, int slot) {
        this.arena = arena;
        this.slot = slot;
    }

    @Override
    public final void onControl(Widget widget) {
        Util.reset();
        // Widgets that are not grids are ignored once the reset has run.
        if (widget instanceof GridView) {
            GridView grid = (GridView) widget;
            ItemSlot target = (ItemSlot) this.arena.itemSlots[this.slot].attachment;
            ItemSlot source = (ItemSlot) grid.selectedItem().attachment;
            if (source.item instanceof EquipItem) {
                if (!((EquipItem) source.item).locked) {
                    // The selected grid entry is the source and the slot at the stored index is
                    // the target.
                    BagPanel.moveItem(source, target);
                } else {
                    GameActivity.getInstance().showDelayed("该物品不能装备", 0);
                }
            } else {
                GameActivity.getInstance().showDelayed("该物品不能装备", 0);
            }
        }
    }
}
