/*
 * Acts when its ConfirmDialog is hidden. Button 1 triggers Util.reset and then slot action 16015
 * for the stored ItemSlot's bagType and cellIndex. Button 2 triggers only Util.reset, and other
 * values do nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class EnhanceConfirmListener implements Lifecycle {
    final EnhanceButtonHandler owner;
    private final ConfirmDialog dialog;
    private final ItemSlot slot;

    EnhanceConfirmListener(EnhanceButtonHandler enhanceclicklistener,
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
            // bagType is narrowed to a byte here, so only its low eight bits reach sendSlotAction.
            GameActivity.getInstance().getKeyState().sendSlotAction(16015,
                    (byte) this.slot.bagType, this.slot.cellIndex);
        } else if (this.dialog.getPressedButton() == 2) {
            Util.reset();
        }
        // The dialog is removed from the ControlManager on every path, including when no
        // recognised button was pressed.
        ControlManager.getSharedInstance().removeControl(this.dialog);
    }
}
