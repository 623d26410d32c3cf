/*
 * Handles the answer to the slot-opening dialog that OpenEquipDialogAction builds. It sends a slot
 * request only when the dialog reports button 1. The request carries this mode's grid slot and the
 * grid's selected index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;

final class ConfirmEquipAction implements Lifecycle {
    final OpenEquipDialogAction outer;
    private final GridView grid;
    private final int mode;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The dialog is removed before the button check, so it closes whichever button was
        // pressed.
        ControlManager.getSharedInstance().removeControl(
                outer.owner.dialogPanel);
        if (outer.owner.dialogPanel.getPressedButton() == 1) {

            StallPanel.sendSlotRequest(
                    StallPanel.gridSlots[this.mode],
                    grid.getSelectedIndex());
        }
    }

    ConfirmEquipAction(OpenEquipDialogAction outer, int mode, GridView grid) {
        super();
        this.outer = outer;
        this.mode = mode;
        this.grid = grid;
    }
}
