/*
 * Handles the equip confirm dialog. Button 1 sends the equip command with the grid's selected
 * index and this slot's index, then closes the dialog. Button 2 only closes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class EquipConfirmListener implements Lifecycle {

    final EquipClickListener owner;
    private final ConfirmDialog dialog;
    private final int index;

    EquipConfirmListener(EquipClickListener clickListener, ConfirmDialog dialog, int i){
        this.owner = clickListener;
        this.dialog = dialog;
        this.index = i;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selected index is stored before the button is checked, so it is kept even on cancel.
        // Any button value other than 1 or 2 leaves the dialog open.
        owner.owner.offsetX = owner.owner.inventoryGrid.getSelectedIndex();
        if (dialog.getPressedButton() == 1) {
            // Both indices are narrowed to byte, so values above 127 wrap to negative numbers.
            GameActivity.getInstance().getKeyState().sendCommand10103Once((byte)owner.owner.inventoryGrid.getSelectedIndex(), (byte)index);
            ControlManager.getSharedInstance().removeControl(dialog);
        } else if (dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(dialog);
        }
    }
}
