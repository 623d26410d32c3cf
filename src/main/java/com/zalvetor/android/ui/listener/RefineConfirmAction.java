/*
 * Handles the buttons of a refine confirmation dialog created from a RefineToggleAction. Button 1
 * sends a rare-kind refine request with the owner's refineState and refiningList, then removes the
 * dialog. Button 2 only removes the dialog. Any other value leaves the dialog on screen.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.binding.items.MaterialStack;

final class RefineConfirmAction implements Lifecycle {
    private final ConfirmDialog dialog; final RefineToggleAction outer;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            // A selectedIndex of -1 sends 0 where a stack index goes. Any other value must be a
            // valid index into materialStacks, and the chosen stack's index field is sent.
            if (this.outer.owner.selectedIndex == -1) {
                GameActivity
                        .getInstance()
                        .getKeyState()
                        .sendRefine(MaterialStack.KIND_RARE,
                                this.outer.owner.refineState,
                                0,
                                this.outer.owner.refiningList);
            } else {
                GameActivity
                        .getInstance()
                        .getKeyState()
                        .sendRefine(MaterialStack.KIND_RARE,
                                this.outer.owner.refineState,
                                this.outer.owner.materialStacks[this.outer.owner.selectedIndex].index,
                                this.outer.owner.refiningList);
            }
            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }

    RefineConfirmAction(RefineToggleAction outer, ConfirmDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }
}
