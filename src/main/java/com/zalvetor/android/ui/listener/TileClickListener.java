/*
 * Handles a click on one buff option of the dungeon screen, fixed by index at construction. A
 * removed option shows a type 1 message, and any other opens the buff panel for that index. The
 * index must be within buffRemoved's bounds.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class TileClickListener implements Lifecycle {
    final DungeonScreen owner;
    private final int index;

    TileClickListener(DungeonScreen dun, int selectIndex) {
        this.owner = dun;
        this.index = selectIndex;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.owner.buffRemoved[this.index]) {
            GameActivity.getInstance().handleMessage(1,
                    "\u6b64\u9009\u9879\u5df2\u7ecf\u88ab\u9501\u5b9a\u5220\u9664\u3002");
        } else {
            this.owner.showBuffPanel(this.index);
        }
    }
}
