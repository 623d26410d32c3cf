/*
 * Closes the add-count window without buying anything: the click work happens in onHide, which
 * removes the panel's addCountWindow from the shared control manager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class AddCountCloseListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    AddCountCloseListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.panel.addCountWindow);
    }
}
