/*
 * Forwards each hide of this lifecycle to the soul refine panel as action code 0; showing does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ZeroAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.handleAction((byte) 0);
    }

    ZeroAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
