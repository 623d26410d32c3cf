/*
 * Back-button handler for the draw window; onHide hands over to GiftDrawPanel.onBackClicked, which
 * closes or asks first.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class BackClickListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    BackClickListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        this.panel.onBackClicked();
    }
}
