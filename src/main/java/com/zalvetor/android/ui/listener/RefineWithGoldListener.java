/*
 * Confirms a gold-paid refine from a dialog. The cost is levelCount times the item's numeric tagB.
 * If the player's gold covers it, the request is sent for items in state 2 and the dialog is
 * closed; otherwise a not-enough-gold notice is shown and the dialog stays.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.Container;

final class RefineWithGoldListener implements Lifecycle {
    RefineWithGoldListener(SoulUpgradePanel panel, AnimatedItem item, Container dialog) {
        this.panel = panel;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // With levelCount 3 and tagB "200" the cost is 600, so 599 gold fails. Integer.valueOf
        // throws NumberFormatException if tagB is not numeric.
        if (GameActivity.getInstance().stage.gold >= this.panel.levelCount * Integer.valueOf(this.item.tagB).intValue()) {
            // Items in any other state still close the dialog, but no refine request is sent.
            if (this.item.state == 2) {
                // Flag 0 marks the gold variant; the spirit variant sends 1 with the same other
                // arguments.
                GameActivity.getInstance().getKeyState().sendRefine((byte) this.item.y, this.item.x, (byte) 0, this.panel.levelCount);
            }

            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else {
            GameActivity.getInstance().handleMessage(1, "您的金钱不足，每日任务和副本可获得大量金钱！");
        }
    }

    private final AnimatedItem item;
    private final Container dialog;
    final SoulUpgradePanel panel;
}
