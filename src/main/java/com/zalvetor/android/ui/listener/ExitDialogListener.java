/*
 * Handles the answer to the quit-while-drawing dialog that onBackClicked shows.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ExitDialogListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    ExitDialogListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        switch (this.panel.confirmDialog.getPressedButton()) {
            // Button 1 closes the draw window and clears the rewards and spin state. It has no
            // break, so it falls into case 2 and also removes the dialog.
            case 1: {
                ControlManager.getSharedInstance().removeControl(this.panel.drawWindow);
                this.panel.rewards = null;
                this.panel.resetDrawState();
            }
            // Button 2 only dismisses the dialog, and the spin goes on.
            case 2: {
                ControlManager.getSharedInstance().removeControl(this.panel.confirmDialog);
                this.panel.confirmDialog = null;
                break;
            }
            default: {
                break;
            }
        }
    }
}
