/*
 * Sends command 10103 with the DestinyPanel's posX and the index of the first slot that has no
 * attachment, then closes the equip panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DestinyPlaceItemListener implements Lifecycle {
    DestinyPlaceItemListener(DestinyPanel panel) {
        super();
        this.screen = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Find the first empty slot
        int slot;
        for (slot = 0; slot < DestinyPanel.slotCount; ++slot) {
            if (this.screen.slots[slot].attachment == null) {
                break;
            }
        }

        // The loop leaves slot equal to slotCount when every slot is filled, and then nothing is
        // sent. For example, with 4 slots where 0 and 1 are filled, slot is 2. Both values are
        // narrowed to byte.
        if (slot < DestinyPanel.slotCount) {
            GameActivity.getInstance().getKeyState().sendCommand10103Once(((byte) this.screen.posX), ((byte) slot));
            Util.reset();
        }
        ControlManager.getSharedInstance().removeControl(this.screen.equipPanel);
    }


    final DestinyPanel screen;
}
