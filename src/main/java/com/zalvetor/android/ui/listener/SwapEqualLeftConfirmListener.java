/*
 * Closes the dialog that ItemClickHandler opens when both items share a tier and the selected one
 * is at least as wide. Button 1 sends command 10104 with the selected and touched indices, button
 * 2 only removes the dialog, and any other value leaves it open.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.GridView;

final class SwapEqualLeftConfirmListener implements Lifecycle {
    SwapEqualLeftConfirmListener(ItemClickHandler clickHandler, ConfirmDialog confirmDialog, GridView grid) {
        super();
        this.handler = clickHandler;
        this.dialog = confirmDialog;
        this.event = grid;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selected index is copied to offsetX before the button is checked, so it is stored on
        // cancel too.
        this.handler.screen.offsetX = this.handler.screen.inventoryGrid.getSelectedIndex();
        if (this.dialog.getPressedButton() == 1) {
            // Both indices are narrowed to bytes; positions up to 127 pass unchanged.
            GameActivity.getInstance().getKeyState().sendCommand10104Once(((byte) this.handler.screen.inventoryGrid.getSelectedIndex()), ((byte) this.event.getTouchedIndex()));
            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }


    final ItemClickHandler handler;
    private final ConfirmDialog dialog;
    private final GridView event;
}
