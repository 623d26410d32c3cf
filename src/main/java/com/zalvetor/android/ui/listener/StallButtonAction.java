/*
 * Handles the stall panel's buttons by mode. Mode 0 sets the tab button's press duration to 30 and
 * sends a grid request for grid slot 0. Every other mode opens or closes the stall. If stallPacked
 * is false, it needs at least one equip slot with an item before showing the name dialog; if
 * stallPacked is true, it sends the pack-up request.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;

final class StallButtonAction implements Lifecycle {
    final StallPanel owner;
    private final int mode;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (mode == 0) {
            this.owner.tabButtons[this.mode].setPressDuration(30L);
            Util.reset();
            GameActivity.getInstance()
                    .getKeyState()
                    .sendGridRequest(StallPanel.gridSlots[this.mode]);
        } else {
            if (!this.owner.stallPacked) {
                final ItemSlot[] equipSlots = GameActivity.getInstance().stage.equipSlots;

                int n = 0;
                // Counts occupied equip slots. One is enough; with none, the player is asked to
                // place goods and the method returns.
                for (final ItemSlot itemSlot : equipSlots) {
                    if (itemSlot.item != null) {
                        ++n;
                    }
                }

                if (n <= 0) {
                    GameActivity.getInstance().handleMessage(1, "请放置贩卖物品！");
                    return;

                }
                this.owner.showNameDialog();
            } else {
                this.owner.sendPackUpStall();
            }
        }
    }

    StallButtonAction(StallPanel owner, int mode) {
        super();
        this.owner = owner;
        this.mode = mode;
    }
}
