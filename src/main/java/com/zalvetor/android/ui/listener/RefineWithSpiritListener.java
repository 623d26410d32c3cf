/*
 * Confirms a refine paid with soul (spirit) points. The cost is levelCount times the item's
 * numeric tagC, checked against stage.soul. When affordable, an item in state 2 is refined with
 * flag 1 and the dialog is closed; otherwise a notice says soul is short.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.Container;

final class RefineWithSpiritListener implements Lifecycle {
    RefineWithSpiritListener(SoulUpgradePanel panel, AnimatedItem item, Container dialog) {
        this.panel = panel;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // For example, levelCount 2 and tagC "50" need 100 soul. tagC must parse as an integer or
        // valueOf throws.
        if (GameActivity.getInstance().stage.soul >= this.panel.levelCount * Integer.valueOf(this.item.tagC).intValue()) {
            if (this.item.state == 2) {
                // The y field is narrowed to byte; a value above 127 would wrap negative.
                GameActivity.getInstance().getKeyState().sendRefine((byte) this.item.y, this.item.x, (byte) 1, this.panel.levelCount);
            }

            // The dialog closes once the cost check passes, even when the state check skipped the
            // request.
            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else {
            GameActivity.getInstance().handleMessage(1, "精魂不足，天工坊熔炼装备可获得精魂！");
        }
    }

    private final AnimatedItem item;
    private final Container dialog;
    final SoulUpgradePanel panel;
}
