/*
 * Passes action code 1 to the owning SoulRefinePanel's handleAction whenever onHide fires; onShow
 * has no body.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CloseSplitAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.handleAction((byte) 1);
    }

    CloseSplitAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
