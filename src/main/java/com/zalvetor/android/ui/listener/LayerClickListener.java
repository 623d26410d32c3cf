/*
 * Forwards a tap on a dungeon layer to DungeonScreen.requestLayerDetail with the layer index fixed
 * at construction; no other state changes here.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class LayerClickListener implements Lifecycle {
    final DungeonScreen owner;
    private final int index;

    LayerClickListener(DungeonScreen dun, int layerIndex) {
        this.owner = dun;
        this.index = layerIndex;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        this.owner.requestLayerDetail(this.index);
    }
}
