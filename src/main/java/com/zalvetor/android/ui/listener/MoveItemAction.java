/*
 * Handles dropping an item dragged out of the source grid. Drops on widgets that are not grids are
 * ignored. A drop back onto the source grid, or from an empty source cell, is refused. Otherwise
 * it takes the target grid's selected slot and the source's touched slot, and calls
 * StallPanel.moveItem only if the target item passes the badge and flag checks and stallPacked is
 * false. Each refusal shows a message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;

final class MoveItemAction implements ControlListener {
    final StallPanel owner;
    private final GridView source;

    // 拖放

    @Override
    public final void onControl(final Widget widget) {

        if (widget instanceof GridView) {
            final GridView gridView = (GridView) widget;
            ItemSlot item1 = null;
            // Dropping onto the grid the item came from is rejected.
            if (source.equals(gridView)) {
                GameActivity.getInstance().handleMessage(1, "不能进行移动操作");
            } else if (source.touchedItem().attachment == null) {
                GameActivity.getInstance().handleMessage(1, "不能进行移动操作");
            } else {
                // 目标道具
                item1 = (ItemSlot) gridView.selectedItem().attachment;

                // 拖曳道具
                ItemSlot item2 = (ItemSlot) source.touchedItem().attachment;
                Util.reset();
                // Both conditions are read from the target slot's item (item1). If either fails,
                // the player sees the bound-item message.
                if (item1.item.badgeMode == 0 && item1.item.hasFlag((byte) 4)) {

                    // 摆摊中需先收摊才能移动
                    if (owner.stallPacked) {
                        GameActivity.getInstance().handleMessage(1,
                                "请收摊后再进行移动操作！");
                    } else {

                        StallPanel.moveItem(owner, item1, item2);

                    }
                } else {
                    GameActivity.getInstance().handleMessage(1, "绑定道具不可添加");
                }
            }
        }
    }

    // 移动物品
    MoveItemAction(StallPanel owner, GridView source) {
        super();
        this.owner = owner;
        this.source = source;
    }
}
