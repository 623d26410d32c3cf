/*
 * Opens the item detail view for the candidate equip at pendingCount, but only while splitYesIcon
 * holds an attachment. Otherwise onHide does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class SplitSlotAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.owner.splitYesIcon.attachment != null) {
            UiManager.getInstance().team.showItemDetail(
                    this.owner.candidateEquips[this.owner.pendingCount].item);
        }
    }

    SplitSlotAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
