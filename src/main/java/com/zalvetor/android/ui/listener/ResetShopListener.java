package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Rebuilds the sale panel's UI when triggered.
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
        this.owner.updateView();
    }

    final SalePanel owner;
}
