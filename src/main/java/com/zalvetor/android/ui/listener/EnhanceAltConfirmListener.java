/*
 * Handles the closing of a ConfirmDialog tied to one ItemSlot. If button 1 was pressed, it resets
 * Util and sends slot action 16015 with the slot's bag type and cell index through the key-state
 * sender. If button 2 was pressed, it only resets; any other button sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class EnhanceAltConfirmListener implements Lifecycle {
    final EnhanceButtonHandler owner;
    private final ConfirmDialog dialog;
    private final ItemSlot slot;

    EnhanceAltConfirmListener(EnhanceButtonHandler enhanceclicklistener,
            ConfirmDialog confirmdialog, ItemSlot itemslot) {
        this.owner = enhanceclicklistener;
        this.dialog = confirmdialog;
        this.slot = itemslot;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            Util.reset();
            // The cast keeps only the low eight bits of bagType, so values outside -128..127 wrap
            // around.
            GameActivity.getInstance().getKeyState().sendSlotAction(16015,
                    (byte) this.slot.bagType, this.slot.cellIndex);
        } else if (this.dialog.getPressedButton() == 2) {
            Util.reset();
        }
        // This runs whatever button was pressed, so the dialog is unregistered after either
        // choice.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
