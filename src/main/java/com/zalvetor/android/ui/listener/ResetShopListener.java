package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * The HUD sale icon: opens the sale panel (show() asks for the sale data while none is held).
 */
final class ResetShopListener implements Lifecycle {

    ResetShopListener(SalePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.show();
    }

    final SalePanel owner;
}
