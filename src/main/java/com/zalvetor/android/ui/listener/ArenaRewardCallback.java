/*
 * Forwards a control event to BagPanel.handleDrop, passing the widget along with the grid and item
 * slots given at construction. It skips the call while key 1006 is locked in the activity's key
 * state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;

final class ArenaRewardCallback implements ControlListener {
    final BagPanel arena;
    private final GridView event;
    private final ItemSlot[] items;

    ArenaRewardCallback(BagPanel arena, GridView event, ItemSlot[] items) {
        this.arena = arena;
        this.event = event;
        this.items = items;
    }

    @Override
    public final void onControl(Widget widget) {
        if (!GameActivity.getInstance().getKeyState().isLocked(Integer.valueOf(1006))) {
            BagPanel.handleDrop(this.event, widget, this.items);
        }
    }
}
